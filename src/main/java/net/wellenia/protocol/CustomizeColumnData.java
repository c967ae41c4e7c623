/*
 * Turns a JSON object's array under the CUSTOMIZED_COLUMN key into a list of ColumnNode objects,
 * with the per-node parsing delegated to the ParserProtocal singleton.
 */
package net.wellenia.protocol;

import java.util.ArrayList;
import java.util.List;

import net.wellenia.enums.FieldEnums;
import net.wellenia.protocol.vo.ColumnNode;
import net.wellenia.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomizeColumnData {
	
	private static final String TAG = CustomizeColumnData.class.getName();
	
	private List<ColumnNode> customizeColumn;

	public CustomizeColumnData() {
		super();
	}

	public CustomizeColumnData(String jsonStr) {
		JSONObject jsonObj;
		// On a malformed string or a missing key the exception is only printed and customizeColumn
		// stays null. It is also null after the no-argument constructor until the setter is used.
		try {
			jsonObj = new JSONObject(jsonStr);
			JSONArray jsonArr = jsonObj.getJSONArray(FieldEnums.CUSTOMIZED_COLUMN.getVal());
			this.customizeColumn = ParserProtocal.getInstance().parserColumnNodeList(jsonArr);
			MyLog.i(TAG, "------CustomizeColumn------customizeColumn size: " + this.customizeColumn.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static CustomizeColumnData parser(String jsonStr) {
		return new CustomizeColumnData(jsonStr);
	}

	public static List<ColumnNode> parserToList(String jsonStr) {
		// Starts from an empty list, so a failed parse returns an empty list instead of null, and
		// the size logged after the catch is 0.
		List<ColumnNode> customizeColumnList = new ArrayList<ColumnNode>();
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonStr);
			JSONArray jsonArr = jsonObj.getJSONArray(FieldEnums.CUSTOMIZED_COLUMN.getVal());
			customizeColumnList = ParserProtocal.getInstance().parserColumnNodeList(jsonArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MyLog.i(TAG, "------CustomizeColumn.parserToList()------customizeColumnList size: " + customizeColumnList.size());
		return customizeColumnList;
	}

	public List<ColumnNode> getCustomizeColumn() {
		return customizeColumn;
	}

	public void setCustomizeColumn(List<ColumnNode> customizeColumn) {
		this.customizeColumn = customizeColumn;
	}
	
}
