/*
 * Turns a player launch Intent into an IPlayInfo chosen by the Intent's action. The public
 * createFrom reads the playInfo and recommends JSON strings and the action, falling back to an
 * action extra, then the private createFrom saves playInfo to a local file, parses both strings
 * and builds the matching IPlayInfo type. An empty playInfo, an unknown action or malformed JSON
 * each give null.
 */
package com.zalveno.player.player;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalveno.player.protocol.IPlayInfo;
import com.zalveno.player.protocol.PlayInfoAssetArrayData;
import com.zalveno.player.protocol.PlayInfoAssetData;
import com.zalveno.player.protocol.PlayInfoChannelData;
import com.zalveno.player.protocol.PlayInfoZalveno;
import com.zalveno.player.protocol.PlayInfoFreeData;
import com.zalveno.player.protocol.PlayInfoKanbaData;
import com.zalveno.player.protocol.PlayInfoPlaybackData;
import com.zalveno.qdguanghan.Config;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayInfoFactory {

	/**
	 * 点播
	 * */
	private static final String ACTION_DIAN_BO = "com.wasuali.action.player";

	/**
	 * 回放播放器
	 */
	private static final String ACTION_HUI_FANG = "com.wasuali.action.huifangplayer";

	/**
	 * 看吧
	 */
	private static final String ACTION_KAN_BA = "com.wasuali.action.kanbaplayer";
	/**
	 * 点播
	 */
	public static final String ACTION_ZALVENO = "com.zalveno.action.player";

	/**
	 * 点播、直播 (LiveVideoItem, ContentActivity.gotoPlay): the same play info as ACTION_ZALVENO
	 */
	public static final String ACTION_ZALVENO_QDGUANGHAN = "com.zalveno.player.qdquanghan";

	/**
	 * 直播
	 */
	public static final String ACTION_ZALVENO_CHANNEL ="com.zalveno.action.channels";

	/**
	 * PlayInfo
	 * */
	public static final String TAG_PLAY_INFO = "playInfo";

	/**
	 * Recommends
	 * */
	public static final String TAG_RECOMMENDS = "recommends";

	/**
	 * Extra read for the action when intent.getAction() is null or empty.
	 */
	public static final String TAG_ACTION = "action";

	/**
	 * Read with optInt, so a missing or non-numeric assetType counts as 0, VALUE_ASSETTYPE_ASSET.
	 */
	private static final String JSON_ASSETTYPE = "assetType";

	private static final int VALUE_ASSETTYPE_ASSET = 0;

	private static final int VALUE_ASSETTYPE_FREE = 1;

	/**
	 * Created eagerly when the class loads; the factory keeps no per-call state.
	 */
	private static PlayInfoFactory instance = new PlayInfoFactory();

	private PlayInfoFactory() {

	}

	public static PlayInfoFactory getInstance() {
		return instance;
	}

	public IPlayInfo createFrom(Context context, Intent intent) {
		IPlayInfo info = null;
		String action = intent.getAction();
		String playInfo = intent.getStringExtra(TAG_PLAY_INFO);
		String recommends = intent.getStringExtra(TAG_RECOMMENDS);

		if (TextUtils.isEmpty(playInfo)) {
			// 视频数据为空，退出
			info = null;
		} else {
			if (action == null || TextUtils.isEmpty(action)) {
				action = intent.getStringExtra(TAG_ACTION);
			}

			info = createFrom(context, action, playInfo, recommends);
		}

		return info;
	}
	//create  PlayInfo
	
	private IPlayInfo createFrom(Context context,String action ,String playInfo,String recommends){
		IPlayInfo info = null;
		Config.logi("WasuAliPlayer", "playInfo:" + playInfo);
		Config.logi("WasuAliPlayer", "recommends:" + recommends);
		
		// Saved before parsing, so the file holds the latest playInfo even when it is not valid
		// JSON.
		save(context, playInfo.toString());
		
		try {
			JSONObject playInfoJson = new JSONObject(playInfo);
			JSONArray recommendsJson = null;
			// Both strings are parsed before any branch, so bad JSON in either one reaches the
			// catch with info still null.
			if (!TextUtils.isEmpty(recommends)) {
				recommendsJson = new JSONArray(recommends);
			}
			if (ACTION_KAN_BA.equals(action)) {
				// 看吧
				info = new PlayInfoKanbaData(context);
				info.createFrom(playInfoJson);
			} else if (ACTION_HUI_FANG.equals(action)) {
				// 回放
				info = new PlayInfoPlaybackData(context);
				info.createFrom(playInfoJson);
			} else if (ACTION_DIAN_BO.equals(action)) {
				// 点播
				int assetType = playInfoJson.optInt(JSON_ASSETTYPE);
				// Any assetType other than 0 or 1 leaves info null.
				switch (assetType) {
				case VALUE_ASSETTYPE_ASSET: {

					// Only this case uses recommendations: a non-empty array selects
					// PlayInfoAssetArrayData and is passed to addMore after createFrom.
					if (recommendsJson == null || recommendsJson.length() == 0) {
						info = new PlayInfoAssetData(context);
						info.createFrom(playInfoJson);
					} else {
						info = new PlayInfoAssetArrayData(context);
						info.createFrom(playInfoJson);
						((PlayInfoAssetArrayData) info).addMore(recommendsJson);
					}
					break;
				}
				case VALUE_ASSETTYPE_FREE: {
					info = new PlayInfoFreeData(context);
					info.createFrom(playInfoJson);
					break;
				}
				default:
					break;
				}
			} else if (ACTION_ZALVENO.equals(action) || ACTION_ZALVENO_QDGUANGHAN.equals(action)) {
				// 点播
				info = new PlayInfoZalveno(context);
				info.createFrom(playInfoJson);
			} else if (ACTION_ZALVENO_CHANNEL.equalsIgnoreCase(action)) {
				info = new PlayInfoChannelData();
				info.createFrom(playInfoJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return info;
	}
	/**
	 * 将播放信息JSON保存到本地文件playInfo.json
	 * @param context
	 * @param json
	 */
	private void save(Context context,String json){ 
		try {  
			// MODE_PRIVATE replaces the previous playInfo.json on every call, and the writer uses
			// the platform default charset.
			FileOutputStream fOut = context.openFileOutput("playInfo.json",  
					Context.MODE_PRIVATE);   
	        OutputStreamWriter osw = new OutputStreamWriter(fOut);   
	        osw.write(json); 
	        osw.close();   
			fOut.close();  
			
		} catch (FileNotFoundException e) {   
			// Write failures are only printed, so parsing goes on regardless.
			e.printStackTrace();   
		} catch (Exception e) {   
			e.printStackTrace();  
		}
	}
}
