/*
 * When connectivity comes up, removes update-download entries whose state is not 1, deleting both
 * the database record and the saved file, off the main thread. It also offers a lookup of an app's
 * pause value in the download table by URL.
 */
package com.zalveno.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalveno.qdguanghan.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.wellenia.db.entity.AppItem;
import net.wellenia.downloadnew.DownloadSqlHelper;
import net.wellenia.updatenew.UpdateSqlHelper;

public class NetStateChangeReceiver extends BroadcastReceiver {

	private ConnectivityManager connectivityManager;
    private List<AppItem> allDownloadingApkItem = new ArrayList<AppItem>();
    private List<AppItem> downloadingApkItemNotPause = new ArrayList<AppItem>();
	private DownloadSqlHelper dbHelper = null;
	private UpdateSqlHelper updateSqlHelper = null;
	private SQLiteDatabase db;
	private int isPause = -1;
    private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Config.logi("qiujy", "ConnectivityManager.CONNECTIVITY_ACTION");
			//获取联网管理器
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			//获取NetworkInfo对象
			NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
			// Only a network that is connected or connecting starts the cleanup; a loss of
			// connectivity does nothing.
			if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting()) {
				updateSqlHelper = UpdateSqlHelper.getInstance(context);
				new Thread(new Runnable() {
				@Override
				public void run() {

					// The result replaces the list field. Each map must hold state, packagename
					// and path, whose toString values are read below, and a non-numeric state
					// makes parseInt throw and end the thread.
					list = updateSqlHelper.getAllitemState();
							
					for(int i=0; i<list.size(); i++) {
								if(Integer.parseInt(list.get(i).get("state").toString()) != 1) {
									
									updateSqlHelper.delete((list.get(i).get("packagename").toString()));
									
									String savePath = list.get(i).get("path").toString();
									File file = new File(savePath);			
									if(file.exists()) {
										file.delete();
									}
								}
							}
						}
					}).start();
				
				
}
			}
			
	}
	/**
	 * Reads column index 5 of each row matching the URL and keeps the last one, so it returns -1
	 * when no row matches and the last row's value when several do.
	 */
	public int getisPauseState(AppItem appInfo){
		int isPause = -1;
	    String sql = "Select * from download where url=?";
	    Cursor cursor = db.rawQuery(sql, new String[]{appInfo.getDownloadUrl()});
	    while(cursor.moveToNext()) {
			isPause = cursor.getInt(5);  		
		}
	    cursor.close();
	    
	    return isPause;
	}
}
