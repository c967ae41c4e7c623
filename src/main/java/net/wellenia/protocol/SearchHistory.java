/*
 * Turns a search-history reply into a list of SearchHistoryItem. It reads the array under the
 * SEARCH_HISTORY key and hands the items to ParserProtocal. Bad JSON or a missing array leaves an
 * empty list. The no-argument constructor leaves the list null until the setter is called.
 */
package net.wellenia.protocol;

import java.util.ArrayList;
import java.util.List;

import net.wellenia.enums.FieldEnums;
import net.wellenia.protocol.vo.SearchHistoryItem;
import net.wellenia.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHistory{

	private static final String TAG = SearchHistory.class.getName();
	private List<SearchHistoryItem> searchHistoryList;
	
	public SearchHistory(){
		
	}
	
	public static SearchHistory parser(String response){
		return new SearchHistory(response);
	}
	
	public SearchHistory(String response) {
		super();
		try {
			JSONObject jsonObj = new JSONObject(response);

			// 获取搜索历史节点,并解析序列化相应的实体
			JSONArray jsonArr = jsonObj
					.getJSONArray(FieldEnums.SEARCH_HISTORY.getVal());
			// Errors inside single items are absorbed by the parser, which returns a partial list,
			// so the catch below only sees errors in the outer object.
			searchHistoryList = ParserProtocal.getInstance()
					.parserSearchHistoryItemList(jsonArr);
			MyLog.i(TAG, "------Search------searchHistoryList size: "
					+ searchHistoryList.size());
		} catch (JSONException e) {
			e.printStackTrace();
			// After the string constructor, the list is therefore never null.
			searchHistoryList = new ArrayList<SearchHistoryItem>();
		}
	}

	/**
	 * member field:searchHistoryList
	 * @return the searchHistoryList
	 */
	public List<SearchHistoryItem> getSearchHistoryList() {
		return searchHistoryList;
	}

	/**
	 * member field:searchHistoryList
	 * @param searchHistoryList the searchHistoryList to set
	 */
	public void setSearchHistoryList(List<SearchHistoryItem> searchHistoryList) {
		this.searchHistoryList = searchHistoryList;
	}
}
