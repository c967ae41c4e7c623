/*
 * Shows one installed app as a poster tile, but a click opens the system uninstall screen for that
 * app's package instead of starting it. getView builds or reuses a poster view with the app label
 * and an optional image URL. It routes clicks to onClick through a listener that turns any
 * exception into a log line and a toast. The class also holds a routine that rewrites the
 * recent-used XML list, putting a given package at the front and keeping the older entries after
 * it.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalveno.contentposter.pptv.ContentPageItemForSubPPTV;
import com.zalveno.contentposter.pptv.ContentPosterViewForSubPPTV;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.RecentUsedXmlParser;
import com.zalveno.qdguanghan.XmlParserItem;
import com.zalveno.qdguanghan.ui.ContentPosterView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class AppPageItemLocalUninstall extends ContentPageItemForSubPPTV {
	/**
	 * Null is allowed: getTitle and getIcon then return null, and onClick does nothing.
	 */
	private ResolveInfo app = null; // 保存手机数据的app
	private static int rnd = 0;// 随机号码
	private String portraiturl = null;// 保存最近玩过的游戏的图片路径
	
	private float ratioH;//高度放大倍数
	private float ratioW;//宽度放大倍数
	/**
	 * Set only when getView creates a new view, so getBackGroundView returns the last view this
	 * item built, or null before any.
	 */
	private ContentPosterViewForSubPPTV posterview = null;
	private Context mCtx = null;

	public AppPageItemLocalUninstall(ResolveInfo app,String url,Context context) {
		super(null, context);
		// Ratio of the Config display size to the Config icon size; e.g. a display width of 1920
		// over an icon width of 1280 gives 1.5, so getW(100) returns 150 after truncation.
		ratioH = (float) Config.displayHeight/Config.iconHeight;
		ratioW = (float) Config.displayWidth/Config.iconWidth;
		this.app = app;
		portraiturl = url;
		mCtx = context;
	}

	public ResolveInfo getResolveInfo() {
		return app;
	}
	
	private int getH(int height){
		return (int) (height*ratioH);
	}
	
	private int getW(int width){
		return (int) (width*ratioW);
	}


	@Override
	public View getView(int type, View convertView) {
		ContentPosterViewForSubPPTV view = null;
		if (convertView != null && convertView instanceof ContentPosterView)
			view = (ContentPosterViewForSubPPTV) convertView;
		else{
			posterview = new ContentPosterViewForSubPPTV(context);
			view = posterview;
		}
		// Cleared before filling so a reused view keeps no title or image from its previous item.
		view.clear();
		view.getTitleView().setText(getTitle());
		if (portraiturl != null) {
			view.setImageUrl(portraiturl);
		}

		view.setTag(getTitle());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from starting the uninstall screen is caught, logged and shown as
				// a toast instead of leaving the listener.
				try {
					AppPageItemLocalUninstall.this.onClick();
				} catch (Exception e) {
					e.printStackTrace();
					Config.logi("qiuqiu", "ContentPageItem Exception" + e.getMessage());
					Toast.makeText(context, "出错啦！！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return view;
	}

	public String getTitle() {
		String name = null;
		if (app != null) {
			PackageManager pm = context.getPackageManager();
			name = app.loadLabel(pm).toString();
		}
		return name;
	}

	public Drawable getIcon() {
		return app != null ? app.loadIcon(context.getPackageManager()) : null;
	}

	// 打开系统卸载界面
	@Override
	public void onClick() {
		if (app != null) {
			// ACTION_DELETE with a package: URI asks the system to show its uninstall prompt for
			// that package; the user confirms the removal there.
			Uri packageURI = Uri.parse("package:" + app.activityInfo.packageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			// NEW_TASK lets startActivity work when context is not an Activity.
			uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(uninstallIntent);
			return;
		}
	}
	
	private void createRecentUsedPackgeNameXml(String gamePkName, String url){
		String pkName = mCtx.getPackageName();// 获取包名
		// Fixed path inside this app's own data directory; the same file is parsed below before it
		// is rewritten.
		String gameMxlPath = "/data/data/" + pkName + "/files/RecentUsedPackageName.xml";// 最近玩过的游戏的存放xml的路径
		File newXmlFile = new File(gameMxlPath);// 创建File对象
		if (newXmlFile.exists()) {// 如果文件已存在
			// Must be read before the delete, because the rewrite keeps these entries; e.g. a
			// stored list A, B written with B becomes B, A.
			ArrayList<XmlParserItem> gameAppPkName = RecentUsedXmlParser.ParserGameAppNameXml(gameMxlPath);
			newXmlFile.delete();// 删除
			try {
				newXmlFile.createNewFile();
				FileOutputStream fileos = new FileOutputStream(newXmlFile);// 生成文件
				XmlSerializer serializer = Xml.newSerializer();
				serializer.setOutput(fileos, "UTF-8");
				serializer.startDocument("UTF-8", null);
				serializer.startTag(null, "gamePackages");
				// Entries are flat packageName and portraiturl pairs under one gamePackages root,
				// with the given package first.
				serializer.startTag(null, "packageName");
				serializer.text(gamePkName).toString();
				serializer.endTag(null, "packageName");
				serializer.startTag(null, "portraiturl");
				serializer.text(url).toString();
				serializer.endTag(null, "portraiturl");
				for (XmlParserItem gameName : gameAppPkName) {
					// Skips the given package so it appears only once, at the front.
					if (!gameName.getPkgname().equals(gamePkName)) {
						serializer.startTag(null, "packageName");
						serializer.text(gameName.getPkgname()).toString();
						serializer.endTag(null, "packageName");
						serializer.startTag(null, "portraiturl");
						serializer.text(gameName.getPkgurl()).toString();
						serializer.endTag(null, "portraiturl");
					}
				}
				serializer.endTag(null, "gamePackages");
				serializer.endDocument();
				serializer.flush();
				fileos.close();	
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			// No earlier list exists, so the file holds only this one entry.
			try {
				newXmlFile.createNewFile();
				FileOutputStream fileos = new FileOutputStream(newXmlFile);
				XmlSerializer serializer = Xml.newSerializer();
				serializer.setOutput(fileos, "UTF-8");
				serializer.startDocument("UTF-8", null);
				serializer.startTag(null, "gamePackages");
				serializer.startTag(null, "packageName");
				serializer.text(gamePkName).toString();
				serializer.endTag(null, "packageName");
				serializer.startTag(null, "portraiturl");
				serializer.text(url).toString();
				serializer.endTag(null, "portraiturl");
				serializer.endTag(null, "gamePackages");
				serializer.endDocument();
				serializer.flush();
				fileos.close();	
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public ImageView getBackGroundView() {
		return posterview!=null?posterview.getBackgroundView():null;
	}
}
