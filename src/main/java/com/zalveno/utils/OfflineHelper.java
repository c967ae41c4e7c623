/*
 * Shows a dialog when the network check fails and records in the default shared preferences that
 * the hint was shown. shouldShowOfflineHint reads that flag, which is true until saveShowValue
 * first stores false; showOfflineHintDialog does not read it, so callers check it first if the
 * hint should appear only once. The dialog is built once and kept in a static field.
 */
package com.zalveno.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.zalveno.appbase.app.AppManager;
import com.zalveno.player.utils.Tools;
import com.selrorix.wodou.R;

import net.wellenia.ui.DialogWithAd;

public class OfflineHelper {
	
	private static DialogWithAd networkDialog = null; 	// 无网络提示
	private static final String KEY_IS_SHOW_OFFLINE_DIALOG = "isShowOfflineDialog";
	/**
	 * 检测是否需要提示用户网络问题
	 * @param context
	 * @return
	 */
	public static boolean shouldShowOfflineHint(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		boolean isShow = sp.getBoolean(KEY_IS_SHOW_OFFLINE_DIALOG, true);
		return isShow;	
	}
	/**
	 * 存储读取的值
	 * @param context
	 */
	public static void saveShowValue(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor et = sp.edit();
		et.putBoolean(KEY_IS_SHOW_OFFLINE_DIALOG, false);
		et.apply();
	}
	
	/**
	 * 显示无网弹出框
	 * @param context
	 */
	public static void showOfflineHintDialog(Context context){
		showNetworkDialog(context);
	}

	/**
	 * 显示无网络提示
	 */
	private static void showNetworkDialog(final Context context) {
	    if(!Tools.checkNetwork(context)) {
	        if(networkDialog == null) {
	            // Built on the first call only; later calls reuse it, so its buttons keep the
	            // context from that first call.
	            networkDialog = new DialogWithAd(context);
	            networkDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View view) {
	                    // 弹出设置界面
	                    AppManager.launchNetworkSetting(context);
	                    networkDialog.dismiss();
	                }
	            });
	            networkDialog.getOkButton().setText("设置");
	            networkDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    networkDialog.dismiss();
	                }
	            });
	            networkDialog.getCancelButton().setText("取消");
	            networkDialog.setLeftBottomContentView(R.layout
	                    .viewstub_dialog_network_error);
	            networkDialog.setOnCancelActionView(networkDialog.getCancelButton());
	        }
	        // The context must be an Activity or the cast throws; a finishing Activity gets no
	        // dialog, and the flag is not saved.
	        if(!((Activity) context).isFinishing()) {
	            networkDialog.show();
	            saveShowValue(context);
	        }
	    }
	}
}
