/*
 * Runs an app search against the server and groups the returned items for display. getSearchResult
 * clears the shared resultMap on a background thread, then starts the server request on the main
 * thread with the caller's Handler. setData converts a result page into lists in that map. Lists
 * are keyed by content-type strings: "333" holds installed apps, and "222" holds the combined list
 * that combineData builds and getResultWithType returns by key.
 */
package com.zalveno.qdguanghan.data;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.appbase.prj.bmtv.model.SearchContentListData;
import com.zalveno.appbase.prj.bmtv.protocol.SearchContentList;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.fragment.SearchResultContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.wellenia.db.entity.ResultContent;
import net.wellenia.tools.OtherTools;

public class SearchDataManager {
	private static final String TAG = "SearchDataaManager";
	private List<ResultContent> mLocalApp;
	private LocalAppManager localAppManager;
	/**
	 * Holds each grouped result list, keyed by content-type string; it is cleared before each
	 * search and filled by setData.
	 */
	private Map<String, List<SearchResultContent>> resultMap = new HashMap<String, List<SearchResultContent>>();
	private Context c;

	public List<ResultContent> getLocalApp() {
		return mLocalApp;
	}

	public SearchDataManager() {

	}

	public void getSearchResult(final Context c, final Handler handler,
			final String keyword, final int searchType) {
		this.c = c;

		// clearData runs off the main thread, and the request starts only in onPostExecute, so the
		// map is already empty when the new request begins.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				clearData();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				gerResultFromServer(c, handler, keyword, searchType);
			}

		};
		task.execute();
	}

	private void gerResultFromServer(Context c, Handler handler,
			String keyword, int searchType) {

		SearchContentList contentList = new SearchContentList(c, Config
				.getInstance());
		// Requests the first page of up to 50 results; searchType is passed to withPinYin.
		contentList.withKeyword(keyword).withPinYin(searchType).withPageSize(50)
				.firstPage(handler);
	}

	private void clearData() {
		resultMap.clear();
	}

	public void setData(SearchContentListData data) {
		convertContent2ResultContent(data);

	}

	private void convertContent2ResultContent(SearchContentListData data) {
		// A null page returns without touching the map.
		if (null == data) {
			return;
		}
		
		ArrayList<SearchContentListData.Content> contentsOrige = data.getContentList();
		List<SearchResultContent> contents = new ArrayList<SearchResultContent>();
		List<SearchResultContent> contentsInstalled = new ArrayList<SearchResultContent>();
		List<SearchResultContent> contentsNotInstalled = new ArrayList<SearchResultContent>();
		
		Config.logi("devuser", "contentsOrige size="+contentsOrige.size());
		// Each item is checked by package name against the items kept so far, so a package that
		// appears twice keeps only its first item. For example, items A, B, A yield A and B.
		for(SearchContentListData.Content contentOrige: contentsOrige){
			boolean samePackageFlag = false;
			for(SearchResultContent content: contents){
				if(contentOrige.getPackageName().equals(content.getPackName())){
					samePackageFlag = true;
					break;
				}
			}
			
			if(samePackageFlag){
				continue;
			}
			
			SearchResultContent resultContent = new SearchResultContent();
			resultContent.setContentid(contentOrige.getContentId());
			resultContent.setContentname(contentOrige.getContentName());
			resultContent.setContenttype(contentOrige.getContentType());
			resultContent.setPackName(contentOrige.getPackageName());
			resultContent.setSize(contentOrige.getCapacity());
			resultContent.setVersion(contentOrige.getVersion());
			resultContent.setImgUrl(contentOrige.getIconUrl());
			resultContent.setIsSelected(false);
			
			String type = resultContent.getContenttype();
			 // Only APP-type items are kept, and other types are built and then dropped. Installed
			 // apps go to the "333" list and the rest to the APP-type list, and each kept item is
			 // also recorded for the duplicate check.
			 if (String.valueOf(GetContentListData.Content.ContentType.APP).equals(type)) {
				 if(resultContent.isAppInstalled()){
					 resultContent.setShowType("已安装");
					 contentsInstalled.add(resultContent);
				 }else{
					 resultContent.setShowType("在线应用");
					 contentsNotInstalled.add(resultContent);
				 }	 
				 contents.add(resultContent);
			 }
		}
		
		// Both lists are stored even when empty, replacing any earlier lists under those keys,
		// before combineData rebuilds the "222" list.
		resultMap.put("333", contentsInstalled);
		resultMap.put(String.valueOf(GetContentListData.Content.ContentType.APP), contentsNotInstalled);

		combineData();
		return;		
	}
	
	/**
	 * Appends one item to the list already held for its content type and sets its show-type label.
	 * VIDEO, SHOW and NEWS items share the VIDEO list, and an unknown type is only logged.
	 */
	private void classifySearchResults(SearchResultContent content){
		String type = content.getContenttype();
		List<SearchResultContent> list = null;
		if(String.valueOf(GetContentListData.Content.ContentType.MOVIE).equals(type)){
			list = resultMap.get(String.valueOf(GetContentListData.Content.ContentType.MOVIE));
			if(null == list){
				list = new ArrayList<SearchResultContent>();
			}
			content.setShowType("电影");
			list.add(content);
		}else if(String.valueOf(GetContentListData.Content.ContentType.TV).equals(type)){
			list = resultMap.get(String.valueOf(GetContentListData.Content.ContentType.TV));
			if(null == list){
				list = new ArrayList<SearchResultContent>();
			}
			content.setShowType("电视剧");
			list.add(content);
		}else if(String.valueOf(GetContentListData.Content.ContentType.VIDEO).equals(type) || String.valueOf(GetContentListData.Content.ContentType.SHOW)
				.equals(type) || String.valueOf(GetContentListData.Content.ContentType.NEWS).equals(type)){
			list = resultMap.get(String.valueOf(GetContentListData.Content.ContentType.VIDEO));
			if(null == list){
				list = new ArrayList<SearchResultContent>();
			}
			content.setShowType("视频");
			list.add(content);
		}else if(String.valueOf(GetContentListData.Content.ContentType.SHOP).equals(type)){
			list = resultMap.get(String.valueOf(GetContentListData.Content.ContentType.SHOP));
			if(null == list){
				list = new ArrayList<SearchResultContent>();
			}
			content.setShowType("购物");
			list.add(content);
		}else if(String.valueOf(GetContentListData.Content.ContentType.APP).equals(type)){
			list = resultMap.get(String.valueOf(GetContentListData.Content.ContentType.APP));
			if(null == list){
				list = new ArrayList<SearchResultContent>();
			}
			List<SearchResultContent> listOnline = resultMap.get("333");
			if(null == listOnline){
				listOnline = new ArrayList<SearchResultContent>();
			}
			if(content.isAppInstalled()){
				content.setShowType("已安装");
				list.add(content);
			}else{
				content.setShowType("在线应用");
				listOnline.add(content);
			}
			resultMap.put("333", list);				
			resultMap.put(String.valueOf(GetContentListData.Content.ContentType.APP), listOnline);		
			
		}else{
			Config.logi(TAG, "classifySearchResults() unknow type: " + type);
		}
	}
	
	/**
	 * Concatenates the lists in a fixed order (MOVIE, TV, VIDEO, SHOP, installed apps under "333",
	 * then the APP-type list), skipping null or empty ones, and stores the result under "222".
	 * With 2 installed and 3 online apps, "222" lists the 2 installed apps first, then the 3
	 * online ones.
	 */
	private void combineData(){
		List<SearchResultContent> resultContents = new ArrayList<SearchResultContent>();
		List<SearchResultContent> list = resultMap.get(String.valueOf(GetContentListData.Content.ContentType.MOVIE));
		if (null != list && !list.isEmpty()) {
			resultContents.addAll(list);
		}

		list = resultMap.get(String.valueOf(GetContentListData.Content.ContentType.TV));
		if (null != list && !list.isEmpty()) {
			resultContents.addAll(list);
		}

		list = resultMap.get(String.valueOf(GetContentListData.Content.ContentType.VIDEO));
		if (null != list && !list.isEmpty()) {
			resultContents.addAll(list);
		}

		list = resultMap.get(String.valueOf(GetContentListData.Content.ContentType.SHOP));
		if (null != list && !list.isEmpty()) {
			resultContents.addAll(list);
		}
		
		list = resultMap.get("333");
		if (null != list && !list.isEmpty()) {
			resultContents.addAll(list);
		}

		list = resultMap.get(String.valueOf(GetContentListData.Content.ContentType.APP));
		if (null != list && !list.isEmpty()) {
			resultContents.addAll(list);
		}
		
		resultMap.put("222", resultContents);

	}

	public List<SearchResultContent> getResultWithType(String type) {
		// Returns the map's own list, or null for a key never stored. After setData with a
		// non-null page, "222", "333" and the APP-type key are always present.
		return resultMap.get(type);
	}

	/**
	 * @import :从本地数据库中获取apk列表
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	private List<ResultContent> gerLocalAppFromDB(String selection,
			String[] selectionArgs) {
		// Reads stored local apps matching the selection, with the newest lastUpdateTime first.
		return OtherTools.queryLocalApp(selection, selectionArgs,
				"lastUpdateTime DESC");
	}
}
