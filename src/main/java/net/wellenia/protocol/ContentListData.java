/*
 * Keeps one accumulated content list per menu id in a static dictionary, so later pages add to
 * earlier ones. getContentListData fetches or creates the stored object, writes the request text
 * into it (returned by toString) and records page and refresh mode. The reply must then go to
 * parseData on that same object, which merges contentlist into mListArray: prepending on refresh,
 * appending otherwise, and skipping contentids already present. mNewArray keeps just the new
 * items.
 */
package net.wellenia.protocol;

import com.zalveno.qdguanghan.data.JDictionary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentListData extends BaseHttpData {

	private static JDictionary listDataDic = new JDictionary();
	private static int PAGE_SIZE = 21;

	private JSONObject mLayout;
	private JSONArray mListArray;
	private JSONArray mNewArray;

	private int mTotalSize;
	private int mCurrentPage;
	private boolean mIsRefresh;
	private String mMenuId;

	private String mContent;

	public ContentListData() {
		mCurrentPage = 1;
		mIsRefresh = false;
		mMenuId = null;
		mLayout = null;
		mListArray = new JSONArray();
		mNewArray = new JSONArray();
	}

	/**
	 * Parses straight away with mIsRefresh false, so items are appended; an object made this way
	 * is not stored in the dictionary.
	 */
	public ContentListData(String jsonStr) {
		mCurrentPage = 1;
		mIsRefresh = false;
		mMenuId = null;
		mLayout = null;
		mListArray = new JSONArray();
		mNewArray = new JSONArray();
		parseData(jsonStr);
	}

	/**
	 * True once the list holds at least totalsize items, e.g. 42 items against a totalsize of 42.
	 * A stored object not yet parsed has 0 of 0 and also counts as last, while an unknown menu id
	 * gives false.
	 */
	public static boolean isLastPage(String menuId) {
		boolean res = false;

		ContentListData object = getStoreObject(menuId);
		if (object != null) {
			int len = object.getContentListArray().length();
			if (len >= object.mTotalSize) {
				res = true;
			}

		}

		return res;
	}

	/**
	 * Gives 1 for an unknown menu id.
	 */
	public static int getCurrentPage(String menuId) {
		int res = 1;

		ContentListData object = getStoreObject(menuId);
		if (object != null) {
			res = object.mCurrentPage;
		}

		return res;
	}

	public static JSONArray getContentArray(String menuId) {

		ContentListData object = getStoreObject(menuId);
		return (object == null) ? null : object.getContentListArray();
	}

	public static void clearContentListData() {
		listDataDic = new JDictionary();
	}

	private static ContentListData getStoreObject(String menuId) {
		ContentListData res = null;
		Object object = listDataDic.getObject(menuId);

		if (object != null && object instanceof ContentListData) {

			res = (ContentListData) object;
		}

		return res;
	}

	/**
	 * A stored object is reused, so its merged list carries over between pages. On refresh the
	 * current page is left as it was; otherwise a non-numeric pageNo makes Integer.parseInt throw
	 * after the object is already stored with its request text.
	 */
	public static ContentListData getContentListData(String menuid, int pageSize, String pageNo,
			boolean refresh, boolean needCells) {
		ContentListData object = null;

		object = getStoreObject(menuid);
		ContentListData res;
		if (object != null) {
			res = object;
		} else {
			res = new ContentListData();
			listDataDic.setOjbect(res, menuid);
		}

		StringBuilder content = new StringBuilder();
		content.append("<request key=\"GetContentList\">");
		content.append(getHeaderString());
		content.append("<body>" + "<menuid>").append(menuid).append("</menuid>")
				.append("<pageno>").append(pageNo).append("</pageno>")
				.append("<pagesize>").append(pageSize).append("</pagesize>")
				.append("<needcells>").append(needCells ? 1 : 0).append("</needcells>").append("</body>")
				.append("</request>");

		res.mContent = content.toString();

		if (!refresh) {
			res.mCurrentPage = Integer.parseInt(pageNo);
		}

		res.mIsRefresh = refresh;
		res.mMenuId = menuid;

		return res;
	}

	public static ContentListData getContentListData(String menuid, 
			String pageNo, boolean refresh, boolean needCells) {
		int pageSize = PAGE_SIZE;
		
		return getContentListData(menuid, pageSize, pageNo, refresh, needCells);
	}

	public static ContentListData getContentListData(String menuid, String pageNo, boolean refresh) {
		return getContentListData(menuid, pageNo, refresh, false);
	}

	/**
	 * mNewArray is replaced before merging, so getNewAddArray reports only this reply's additions;
	 * a missing contentlist or totalsize throws earlier and nothing is merged.
	 */
	@Override
	public void parseData(String jsonStr) {
		super.parseData(jsonStr);
		try {
			if (jsonData != null) {
				JSONObject bodyOjbect = jsonData.getJSONObject("response")
						.getJSONObject("body");
				JSONArray contentArray = bodyOjbect.getJSONArray("contentlist");
				mTotalSize = bodyOjbect.getInt("totalsize");
				mLayout = bodyOjbect.optJSONObject("display_cells");
				mNewArray = new JSONArray();

				if (mIsRefresh) {
					addNewItem(contentArray);
				} else {
					appendNewItem(contentArray);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Inserting at the count of new items keeps reply order at the front: with [A, B] stored and
	 * reply [C, D], C goes to 0 giving [C, A, B], then D to 1 giving [C, D, A, B]. Items lacking
	 * contentid all compare as "", so only the first is kept; a JSONException stops the loop but
	 * keeps earlier merges.
	 */
	private void addNewItem(JSONArray jsonArray) {

		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				boolean flag = false;
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String newCid = jsonObject.optString("contentid");
				for (int j = 0; j < mListArray.length(); j++) {
					JSONObject jo = mListArray.getJSONObject(j);
					String oldCid = jo.optString("contentid");
					if (newCid.equals(oldCid)) {
						flag = true;
					}
				}

				if (!flag) {
					insertItem(mListArray, mNewArray.length(), jsonObject);
					mNewArray.put(jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}

		}
	}

	private void appendNewItem(JSONArray jsonArray) {

		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				boolean flag = false;
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String newCid = jsonObject.optString("contentid");
				for (int j = 0; j < mListArray.length(); j++) {
					JSONObject jo = mListArray.getJSONObject(j);
					String oldCid = jo.optString("contentid");
					if (newCid.equals(oldCid)) {
						flag = true;
					}
				}

				if (!flag) {
					mListArray.put(jsonObject);
					mNewArray.put(jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}

		}
	}

	/**
	 * Shifts elements from index onward one place right, starting at the end so nothing is
	 * overwritten, then writes value at index; an index equal to the length simply appends.
	 */
	private static void insertItem(JSONArray array, int index, Object value) throws JSONException {
		for (int k = array.length(); k > index; k--) {
			array.put(k, array.get(k - 1));
		}
		array.put(index, value);
	}

	public JSONArray getContentListArray() {
		return mListArray;
	}

	public JSONArray getNewAddArray() {
		return mNewArray;
	}

	public String getReqMenuId() {
		return mMenuId;
	}

	@Override
	public String toString() {
		return mContent;
	}

	public JSONObject getLayout() {
		return mLayout;
	}
}
