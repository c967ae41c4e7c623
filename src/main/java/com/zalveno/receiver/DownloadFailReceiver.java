/*
 * Turns download-failure broadcasts into full-screen system-alert dialogs and cleans up the failed
 * download's records. A connection failure of an app download refreshes the download message
 * count, finds the app name from the stored download status and deletes that status. When a name
 * was found, it shows a dialog whose confirm button refreshes the downloading page. A failed
 * update download shows the same dialog with the name from the intent, then deletes its saved file
 * and update record on a background thread. A Handler subclass resumes queued downloads by index
 * when sent a CONTINUE message.
 */
package com.zalveno.receiver;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorix.wodou.R;

import java.io.File;
import java.util.List;

import net.wellenia.db.entity.AppItem;
import net.wellenia.service.AppDownloadService;
import net.wellenia.tools.OtherTools;
import net.wellenia.updatenew.UpdateSqlHelper;

public class DownloadFailReceiver extends BroadcastReceiver {

	/**
	 * Each field holds the last dialog of its kind; the confirm listeners read it at click time to
	 * dismiss it.
	 */
	Dialog 		 connectFailDailog;
	Dialog		 createUpdateConnectFailDailog;
	static final int  CONTINUE = 111;
	Context context;
	AppHandler handler;
	
	/**
	 * The no-argument Handler constructor binds the handler to the Looper of the thread that
	 * creates the receiver.
	 */
	public DownloadFailReceiver(){
		handler = new AppHandler();
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String pkName = null;
		String action = intent.getAction();
		if("com.download.fail".equals(action)) {
			String postName = intent.getExtras().getString("data");
			List<AppItem> items =  OtherTools.queryAppDownloadStatus(postName);
			if(items!=null && items.size()>0){
				for(AppItem item : items) {
					if(item.getContentId() != null) {
						pkName = item.getName();
						break;
					}
				}
			}
		}
		
		if("com.download.fail.connect".equals(action)){
			String postName = intent.getExtras().getString("data");
			AppDownloadService.updateDownloadMessageCount(context);
			// The name comes from the first stored record that has a content id; records without
			// one are skipped.
			List<AppItem> items =  OtherTools.queryAppDownloadStatus(postName);
			if(items!=null && items.size()>0){
				for(AppItem item : items) {
					if(item.getContentId() != null) {
						pkName = item.getName();
						break;
					}
				}
			}
			// The status is deleted before any dialog is built, so it goes even when no name was
			// found and no dialog appears.
			OtherTools.deleteAppDownloadStatus(postName);
			if(pkName != null){
				createConnectFailDailog(context, pkName);		
			}
		}
		
		if("update_download_failed".equals(action)){
			final String name = intent.getExtras().getString("data");
			// The dialog is shown first and the save path is read on this thread; only the file
			// and record deletion runs in the background.
			createUpdateConnectFailDailog(context, name);
			final UpdateSqlHelper updateHelper = UpdateSqlHelper.getInstance(context);
			final String savePath = updateHelper.getDownloadPath(name);
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					File file = new File(savePath);
					
					if(file.exists()) {
						file.delete();
					}
					updateHelper.delete(name);
					}
					
			}).start();
			
		}
	}

	//app下载异常提示
		private void createConnectFailDailog(Context context, String name) {
			
			LayoutInflater myinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout upgradeLayout = (LinearLayout) myinflater.inflate(R.layout.download_fail_dialog_layout, null);
			upgradeLayout.setBackgroundColor(0xd037373d);//#d037373d
			TextView tv = (TextView) upgradeLayout.findViewById(R.id.fail_title);
			Button confirm = (Button) upgradeLayout.findViewById(R.id.fail_confirm_button);
			tv.setText("抱歉， 网络异常，" + name + "下载失败");
			
			confirm.setOnClickListener(new View.OnClickListener() {
						
					@Override
					public void onClick(View v) {
						connectFailDailog.dismiss();
						Intent mIntent = new Intent("reflash.downloading.page.connect");
						context.sendBroadcast(mIntent);
					}
				});
			Dialog dialog = new Dialog(context, R.style.DialogTheme);
			dialog.setContentView(upgradeLayout);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			// A receiver has no activity window to attach to, so the dialog needs a system window
			// type, and that type needs the system-alert-window permission.
			dialogWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);//这样就可以让dialog显示在所有view的最前面了
			lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
			lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
	        // The transparent window background leaves the layout's own colour as the only
	        // backdrop.
	        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.show();
			connectFailDailog = dialog;
			
		}
		
		
		//更新下载异常提示
		private void createUpdateConnectFailDailog(Context context, String name) {
			
			LayoutInflater myinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout upgradeLayout = (LinearLayout) myinflater.inflate(R.layout.download_fail_dialog_layout, null);
			upgradeLayout.setBackgroundColor(0xd037373d);//#d037373d
			TextView tv = (TextView) upgradeLayout.findViewById(R.id.fail_title);
			Button confirm = (Button) upgradeLayout.findViewById(R.id.fail_confirm_button);
			tv.setText("抱歉， 网络异常，" + name + "下载失败");
			
			confirm.setOnClickListener(new View.OnClickListener() {
						
					@Override
					public void onClick(View v) {
						// This reads the field at click time, so it dismisses whichever update
						// dialog was created last.
						createUpdateConnectFailDailog.dismiss();
						Intent mIntent = new Intent("reflash.updatedownloading.page.connect");
						context.sendBroadcast(mIntent);
					}
				});
			Dialog dialog = new Dialog(context, R.style.DialogTheme);
			dialog.setContentView(upgradeLayout);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);//这样就可以让dialog显示在所有view的最前面了
			lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
			lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
	        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialog.show();
			createUpdateConnectFailDailog = dialog;
			
		}
	
	/**
	 * Static, so it holds no reference to the receiver. It acts only on CONTINUE messages, whose
	 * obj must be a decimal String index into AppDownloadService.taskQueue, else parseInt throws
	 * NumberFormatException.
	 */
	public static class AppHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case CONTINUE:
				int location = Integer.parseInt((String) msg.obj);
				AppDownloadService.taskQueue.get(location).continueDownload();
				break;
			}
			
			
		}
	}
}
