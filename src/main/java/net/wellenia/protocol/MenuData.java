/*
 * Builds the XML request for a menu and turns the JSON reply into a sorted menu list that can be
 * walked by parent id. The constructor lets the base class's parseData fill jsonData, then reads
 * the layout and the menulist from response.body. It sorts the entries by order_no and keeps the
 * entries with parentid "0" as the root level. getSubJsonArray filters the same sorted list, so
 * children also come back in order_no order. A JSONException is printed, and any field not yet
 * assigned keeps its initial value.
 */
package net.wellenia.protocol;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import net.wellenia.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuData extends BaseHttpData{
	/**
	 * Stays null when display_cells is absent, because optJSONObject is used, or when parsing
	 * stops before this point.
	 */
	private JSONObject mLayout = null;
	/**
	 * Starts as an empty array, so the getters return an empty array rather than null when parsing
	 * fails.
	 */
	private JSONArray mMenuArray = new JSONArray();
	private JSONArray mRootArray = new JSONArray();
	public static MenuData parser(String data){
		return new MenuData(data);
	}
	
	public static String request(String menuId){
		return request(menuId,false);
	}
	
	public static String request(String menuId,boolean needCells){
		StringBuilder sb = new StringBuilder();
		sb.append("<request key=\"GetMenu\">");
		// The header comes from the base class; the body carries menuid as given, and needcells as
		// 1 or 0.
		sb.append(getHeaderString());
		sb.append("<body>");
		sb.append("<menuid>");
		sb.append(menuId);
		sb.append("</menuid>");
		sb.append("<needcells>");
		sb.append(needCells?1:0);
		sb.append("</needcells>");
		sb.append("</body>");
		sb.append("</request>");
		return sb.toString();
	}
	
	public MenuData(String jsonString){
		super.parseData(jsonString);
		try {
			// jsonData is set by parseData above; when it is null, every field keeps its default.
			if(jsonData != null){
				mLayout  = jsonData.getJSONObject("response").
					getJSONObject("body").optJSONObject("display_cells");
				// getJSONArray throws if menulist is missing, so a reply without it leaves the
				// root array empty.
				JSONArray array = jsonData.getJSONObject("response").getJSONObject("body").getJSONArray("menulist") ;
				// The entries are copied into a Vector so that Collections.sort can order them.
				Vector<JSONObject> vector = new Vector<JSONObject>();
				for(int i=0; i < array.length(); i++){
					vector.add(array.getJSONObject(i)) ;
				}
				Collections.sort(vector, new Comparator<JSONObject>(){

					@Override
					public int compare(JSONObject lhs, JSONObject rhs) {
						int res=0;
						// optInt gives 0 when order_no is absent or not a number. Example: orders
						// 3, missing and 1 sort as missing, 1, 3. The sort is stable, so entries
						// with equal order_no keep their server order.
						int orderNo1 = lhs.optInt("order_no");
						int orderNo2 = rhs.optInt("order_no");
						if(orderNo1 > orderNo2){
							res=1;
						}else if(orderNo1 < orderNo2){
							res=-1;
						}
						return res;
					}
					
				});
				mMenuArray=  new JSONArray(vector);
				// A parentid of "0" marks a top-level entry.
				mRootArray = getJsonArray("0",mMenuArray);
				MyLog.v("root array count:"+mRootArray.length());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public JSONArray getJsonArray(String parent_id, JSONArray jsonArray){
		JSONArray res = new JSONArray();
		for(int i=0;i<jsonArray.length();i++){
			try {
				JSONObject oJsonObject = jsonArray.getJSONObject(i);
				// The test is exact string equality, so a parentid of "00" does not match "0".
				if(oJsonObject.optString("parentid").equals(parent_id)){
					res.put(oJsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	public JSONArray getSubJsonArray(String menuId){
		
		return getJsonArray(menuId,mMenuArray);
	}
	
	public JSONArray getRootArray() {
		return mRootArray;
	}

	public JSONObject getLayout(){
		return this.mLayout;
	}
}
