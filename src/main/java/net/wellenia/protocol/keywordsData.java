/*
 * Parses a JSON string into a two-level keyword filter tree. Each object in the root "info" array
 * gives a key and a name, and the root array stored under that key holds the info's items, each
 * with an optional "valueList" of search words. Every item that has a valueList gets a synthetic
 * "全部" word first, whose link is the item key plus "=". Any JSONException stops parsing and is
 * only logged, so infos can end up null or partly filled.
 */
package net.wellenia.protocol;

import java.util.ArrayList;
import java.util.List;

import net.wellenia.protocol.vo.SortSearchWord;
import net.wellenia.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class keywordsData {

	/**
	 * Stays null unless the root object has an "info" array.
	 */
	public List<Info> infos = null;
	private static final String TAG = keywordsData.class.getName();
	public keywordsData(String jsonStr) {
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);

			JSONArray infosArray = jsonObj.optJSONArray("info");
			if (infosArray != null) {
				infos = new ArrayList<Info>();
				for (int i = 0; i < infosArray.length(); i++) {
					JSONObject jsonObject = (JSONObject) infosArray.getJSONObject(i);
					Info info = new Info();
					info.key = jsonObject.getString("key");
					info.name = jsonObject.getString("name");
					// The info joins the list before its items are parsed, so an exception further
					// down leaves it in infos with type_Keys incomplete.
					infos.add(info);
					// The items are read from the root object, not from the info entry: an info
					// whose key is "area" reads root["area"].
					JSONArray keyArray = jsonObj.optJSONArray(info.key);
					if (keyArray != null) {
						info.type_Keys = new ArrayList<Type_Key_Item>();
						for (int j = 0; j < keyArray.length(); j++) {
							Type_Key_Item type_Key_Item = new Type_Key_Item();
							JSONObject itemObject = keyArray.getJSONObject(j);
							type_Key_Item.key = itemObject.getString("key");
							type_Key_Item.name = itemObject.getString("name");
							JSONArray wordArray = itemObject.optJSONArray("valueList");
							if (wordArray != null) {
								type_Key_Item.searchWords = new ArrayList<SortSearchWord>();
								
								// Synthetic first entry: for an item key "year" its linkUrl is
								// "year=", with no value after the equals sign.
								SortSearchWord searchWord = new SortSearchWord();
								searchWord.setcName("全部");
								searchWord.setLinkUrl(type_Key_Item.key+"=");
								
								type_Key_Item.searchWords.add(searchWord);
								// 解析数组数据
								setData(wordArray, type_Key_Item.searchWords);
							}
							info.type_Keys.add(type_Key_Item);
						}
					}
				}
			}
		} catch (JSONException e) {
			MyLog.i(TAG,"e ........"+e.toString());
			e.printStackTrace();
		}
	}

	public static keywordsData parser(String jsonStr) {
		return new keywordsData(jsonStr);
	}

	/**
	 * Appends one word per element and needs both "cName" and "linkUrl" as strings; a missing
	 * field throws JSONException, which the constructor catches, ending the whole parse.
	 */
	public static void setData(JSONArray array, List<SortSearchWord> sortSearchWords) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			SortSearchWord word = new SortSearchWord();
			word.setcName(object.getString("cName"));
			word.setLinkUrl(object.getString("linkUrl"));
			sortSearchWords.add(word);
		}
	}

	public class Info {
		public String key;
		public String name;
		public List<Type_Key_Item> type_Keys = null;
	}

	public class Type_Key_Item {
		public String key;
		public String name;
		public List<SortSearchWord> searchWords = null;
	}

}
