/*
 * Keeps the app's XML package records and local download data in step with package install and
 * removal broadcasts. A removal that is not part of a replace drops the package from the XML
 * records and deletes its local app entry on a background thread. An install reports each matching
 * download whose file still exists, then deletes those files and their download and update
 * records. It then moves the package from the temporary game list into the permanent XML record if
 * it is listed there.
 */
package com.zalveno.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.XmlParser;
import com.zalveno.qdguanghan.XmlParserItem;
import com.zalveno.qdguanghan.data.LocalAppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.wellenia.db.entity.AppItem;
import net.wellenia.tools.OtherTools;
import net.wellenia.updatenew.UpdateSqlHelper;

public class AppChangeReceiver extends BroadcastReceiver {
		
		String contentid = null;
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			final String pkgName = intent.getData().getSchemeSpecificPart();	
			String pkName = intent.getDataString();
			// The data string has the form package:<name>; dropping the eight characters of that
			// prefix leaves the same name that getSchemeSpecificPart returns.
			String pkNameTrim = pkName.substring(8, pkName.length());
			final XmlParser xmlParser = new XmlParser();
			
			if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {	
				xmlParser.removePackgeNameXml(pkNameTrim);
				new Thread(new Runnable() {
					@Override
					public void run() {
						LocalAppManager appManager = new LocalAppManager();
						appManager.deleteAppRemove(pkgName);
					}
				}).start();
			} else if(Intent.ACTION_PACKAGE_ADDED.equals(action)){

					UpdateSqlHelper updateHelper = UpdateSqlHelper.getInstance(context);
					updateHelper.getDownloadPath(pkNameTrim);

					List<AppItem> items =  OtherTools.queryAppDownloadByPackageName(pkNameTrim);

					for(AppItem item : items) {
						// Each record has its own try block, so a failure on one download does not
						// stop the cleanup of the rest.
						try{
							File file = new File(item.getSavePlace());
							if(file.exists()) {
								contentid = item.getContentId();
							
								Config.uploadDownloadApkInfo(context, contentid, "3");
								Config.uploadDownloadApkInfo(context, contentid, "4");
							}
							
							file.delete();
							OtherTools.deleteAppDownloadStatus(item.getDownloadUrl());
							updateHelper.delete(pkNameTrim);
						}catch(Exception e) {
							e.printStackTrace();
						}
						
					}

			//在游戏下载记录中查找该包名，找到则写入XML并删除临时记录
					ArrayList<XmlParserItem> downloadGameAppPkNames = XmlParser.ParserGameAppNameXml();
					// There is no break: every entry with this package name is written to the XML
					// record and removed from the temporary list.
					for (XmlParserItem downloadGameAppPkName : downloadGameAppPkNames) {
						if (pkNameTrim.equals(downloadGameAppPkName.getPkgname())) {
							Config.logi("qiujy", "isVleGamePackage is true");
							xmlParser.createPackgeNameXml(pkNameTrim, downloadGameAppPkName.getPkgurl());
							xmlParser.removeTempPackgeNameXml(pkNameTrim);
						}
					}
				

			}
		}

	}
