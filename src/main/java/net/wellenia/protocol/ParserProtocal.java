/*
 * Turns JSON arrays from server replies into lists of value objects, reading each key name from
 * FieldEnums. Every parser returns a new list, which is empty when the array is null. Parsers that
 * use getString stop at the first element missing a required key: the JSONException is caught and
 * the list holds only the items built before it. Parsers that use optString only stop on an
 * element that is not an object. A single lazily created instance serves the non-static parsers;
 * parserVideoInfoList is static.
 */
package net.wellenia.protocol;

import java.util.ArrayList;
import java.util.List;

import net.wellenia.enums.FieldEnums;
import net.wellenia.protocol.vo.ColumnNode;
import net.wellenia.protocol.vo.Keyword;
import net.wellenia.protocol.vo.Program;
import net.wellenia.protocol.vo.SRItem;
import net.wellenia.protocol.vo.SearchHistoryItem;
import net.wellenia.protocol.vo.VideoInfo;
import net.wellenia.tools.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserProtocal {
	
	private static final String TAG = ParserProtocal.class.getName();
	
	/**
	 * Created on the first getInstance call; the class holds no parsing state, so one instance
	 * serves every caller.
	 */
	private static ParserProtocal instance = null;
	
	private ParserProtocal(){
		
	}

	public static ParserProtocal getInstance(){
		if(instance == null){
			instance = new ParserProtocal();
		}
		return instance;
	}
	
	/**
	 * 解析Poster节点,生成Program类型的对象
	 * @param posterArr
	 * @return List<Program>
	 */
	public List<Program> parserProgramList(JSONArray posterArr){
		// This same list is returned on success, on a null array and after an exception.
		List<Program> programList = new ArrayList<Program>();
		if(null!=posterArr){
			try {
				int len = posterArr.length();
				for(int i=0;i<len;i++){
					// getJSONObject throws when an element is not an object, which ends the loop
					// with a partial list.
					JSONObject posterItem = posterArr.getJSONObject(i);
					Program program = new Program();
					program.setId(posterItem.optString(FieldEnums.C_ID.getVal()));
					program.setTitle(posterItem.optString(FieldEnums.C_TITLE.getVal()));
					program.setType(posterItem.optString(FieldEnums.C_TYPE.getVal()));
					program.setIcon(posterItem.optString(FieldEnums.PIC_URL.getVal()));
					program.setLinkUrl(posterItem.optString(FieldEnums.LINK_URL.getVal()));
					// A missing description becomes an empty description.
					if(posterItem.has(FieldEnums.DESCRIPTION.getVal()))
						program.setDescription(posterItem.optString(FieldEnums.DESCRIPTION.getVal()));
					else
						program.setDescription("");
					MyLog.i(TAG, program.toString());
					programList.add(program);
				}
				// Example: three posters whose second is not an object yield a list holding only
				// the first.
				return programList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return programList;
	}
	
	/**
	 * 解析ColumnNode节点,生成ColumnNode类型的对象
	 * @param posterArr
	 * @return List<ColumnNode>
	 */
	public List<ColumnNode> parserColumnNodeList(JSONArray posterArr){
		List<ColumnNode> columnNodeList = new ArrayList<ColumnNode>();
		if(null!=posterArr){
			try {
				int len = posterArr.length();
				for(int i=0;i<len;i++){
					JSONObject posterItem = posterArr.getJSONObject(i);
					ColumnNode columnNode = new ColumnNode();
					// Every key here is read with getString, so one missing key ends parsing.
					// Example: if the second node lacks its id, the list holds one node.
					columnNode.setId(posterItem.getString(FieldEnums.NODE_ID.getVal()));
					columnNode.setName(posterItem.getString(FieldEnums.NODE_NAME.getVal()));
					columnNode.setLevel(posterItem.getString(FieldEnums.LEVEL.getVal()));
					columnNode.setRootId(posterItem.getString(FieldEnums.ROOT_ID.getVal()));
					columnNode.setParentId(posterItem.getString(FieldEnums.PARENT_ID.getVal()));
					columnNode.setIcon(posterItem.getString(FieldEnums.PIC_URL.getVal()));
					columnNode.setLinkUrl(posterItem.getString(FieldEnums.LINK_URL.getVal()));
					columnNodeList.add(columnNode);
				}
				return columnNodeList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return columnNodeList;
	}
	
	/**
	 * 解析Keyword节点,生成Keyword类型的对象
	 * @param posterArr
	 * @return List<Keyword>
	 */
	public List<Keyword> parserKeywordList(JSONArray posterArr){
		List<Keyword> keywordList = new ArrayList<Keyword>();
		if(null!=posterArr){
			try {
				int len = posterArr.length();
				for(int i=0;i<len;i++){
					JSONObject posterItem = posterArr.getJSONObject(i);
					Keyword keyword = new Keyword();
					// Both name and link are required; a missing one ends the loop.
					keyword.setName(posterItem.getString(FieldEnums.C_NAME.getVal()));
					keyword.setLinkUrl(posterItem.getString(FieldEnums.LINK_URL.getVal()));
					keywordList.add(keyword);
				}
				return keywordList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return keywordList;
	}
	
	/**
	 * 解析SearchResult节点,生成SRItem类型的对象
	 * @param posterArr
	 * @return List<SRItem>
	 */
	public List<SRItem> parserSearchResults(JSONArray posterArr){
		List<SRItem> itemList = new ArrayList<SRItem>();
		if(null!=posterArr){
			try {
				int len = posterArr.length();
				for(int i=0;i<len;i++){
					JSONObject posterItem = posterArr.getJSONObject(i);
					SRItem item = new SRItem();
					// Id, title, type and link are required, while the choice play URL and the
					// year are optional.
					item.setcId(posterItem.getString(FieldEnums.C_ID.getVal()));
					item.setcTitle(posterItem.getString(FieldEnums.C_TITLE.getVal()));
					item.setcType(posterItem.getString(FieldEnums.C_TYPE.getVal()));
					item.setIfchoicePlayUrl(posterItem.optString(FieldEnums.IF_CHOICE_PLAY_URL.getVal()));
					item.setLinkUrl(posterItem.getString(FieldEnums.LINK_URL.getVal()));
					item.setYear(posterItem.optString(FieldEnums.YEAR.getVal()));
					itemList.add(item);
				}
				return itemList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return itemList;
	}
	
	/**
	 * 解析SearchHistoryItem节点,生成SearchHistoryItem类型的对象
	 * @param posterArr
	 * @return List<SearchHistoryItem>
	 */
	public List<SearchHistoryItem> parserSearchHistoryItemList(JSONArray posterArr){
		List<SearchHistoryItem> itemList = new ArrayList<SearchHistoryItem>();
		if(null!=posterArr){
			try {
				int len = posterArr.length();
				for(int i=0;i<len;i++){
					JSONObject posterItem = posterArr.getJSONObject(i);
					SearchHistoryItem item = new SearchHistoryItem();
					// All four keys are required, so a history item missing its time ends the list
					// there.
					item.setId(posterItem.getString(FieldEnums.ID.getVal()));
					item.setType(posterItem.getString(FieldEnums.TYPE.getVal()));
					item.setText(posterItem.getString(FieldEnums.TEXT.getVal()));
					item.setTime(posterItem.getString(FieldEnums.TIME.getVal()));
					itemList.add(item);
				}
				return itemList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return itemList;
	}
	
	/**
	 * 解析VideoInfo节点,生成VideoInfo类型的对象
	 * @param posterArr
	 * @return List<VideoInfo>
	 */
	public static List<VideoInfo> parserVideoInfoList(JSONArray posterArr){
		// Static, so it can be called without getInstance.
		List<VideoInfo> itemList = new ArrayList<VideoInfo>();
		if(null!=posterArr){
			try {
				int len = posterArr.length();
				for(int i=0;i<len;i++){
					JSONObject posterItem = posterArr.getJSONObject(i);
					VideoInfo item = new VideoInfo();
					// Every field uses optString, so missing keys never end the loop; only a
					// non-object element does.
					item.setcId(posterItem.optString(FieldEnums.C_ID.getVal()));
					item.setcPlayUrl(posterItem.optString(FieldEnums.C_PLAY_URL.getVal()));
					item.setcTitle(posterItem.optString(FieldEnums.C_TITLE.getVal()));
					item.setcType(posterItem.optString(FieldEnums.C_TYPE.getVal()));
					item.setcPlayType(posterItem.optString(FieldEnums.C_PLAY_TYPE.getVal()));
					item.setThreeDType(posterItem.optString(FieldEnums.THREE_D_TYPE.getVal()));
					item.setPpvId(posterItem.optString(FieldEnums.PPVID.getVal()));
					item.setCpId(posterItem.optString(FieldEnums.CPID.getVal()));
					item.setPpvPath(posterItem.optString(FieldEnums.PPVPATH.getVal()));
					item.setIsFree(posterItem.optString(FieldEnums.IS_FREE.getVal()));
					item.setPrice(posterItem.optString(FieldEnums.PRICE.getVal()));
					item.setPicUrl(posterItem.optString(FieldEnums.PIC_URL.getVal()));
					item.setEpisodeIndex(posterItem.optString(FieldEnums.EPISODE_INDEX.getVal()));
					item.setStartTime(posterItem.optString(FieldEnums.START_TIME.getVal()));
					item.setEndTime(posterItem.optString(FieldEnums.END_TIME.getVal()));
					item.setIsContinuous(posterItem.optString(FieldEnums.IS_CONTINUOUS.getVal()));
					item.setTotalEpisodes(posterItem.optString(FieldEnums.TOTAL_EPISODES.getVal()));
					item.setForldCode(posterItem.optString(FieldEnums.FORLD_CODE.getVal()));
					item.setJsonUrl(posterItem.optString(FieldEnums.JSON_URL.getVal()));
					itemList.add(item);
				}
				return itemList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return itemList;
	}
}
