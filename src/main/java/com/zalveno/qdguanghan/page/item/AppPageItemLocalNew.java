/*
 * Shows one installed app as a poster tile. getView builds or reuses a poster view, fills in the
 * app's label and an optional image URL, and routes clicks to onClick. onClick launches the app
 * and then rewrites a recent-used XML file in this app's files directory. The rewrite puts the
 * launched package and its image URL first and keeps the older entries after it. Because the old
 * list is parsed first, earlier entries survive, and a package that appears again moves to the
 * front instead of being duplicated.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalveno.appbase.app.AppManager;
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

public class AppPageItemLocalNew extends ContentPageItemForSubPPTV {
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

	public AppPageItemLocalNew(ResolveInfo app,String url,Context context) {
		super(null, context);
		// Ratio of the Config display size to the Config icon size; e.g. a display height of 1080
		// over an icon height of 720 gives 1.5, so getH(100) returns 150 after truncation.
		ratioH = (float) Config.displayHeight/Config.iconHeight;
		ratioW = (float) Config.displayWidth/Config.iconWidth;
		this.app = app;
		portraiturl = url;
		mCtx = context;
	}

	public ResolveInfo getResolveInfo() {
		return app;
	}
	
	//高度换算
	private int getH(int height){
		return (int) (height*ratioH);
	}
	
	//宽度换算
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
		// Cleared before filling so a reused view keeps no title or image from the item it showed
		// before.
		view.clear();
		//设置标题
		view.getTitleView().setText(getTitle());
		//当图片路径不为空时，加载显示
		if (portraiturl != null) {
			view.setImageUrl(portraiturl);
		}

		// The tag is the app label, which is null when app is null.
		view.setTag(getTitle());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from launching or writing the list is caught here, logged and
				// shown as a short toast, so a failed click does not escape the listener.
				try {
					AppPageItemLocalNew.this.onClick();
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

	@Override
	public void onClick() {
		if (app != null) {
			// The launch runs before the record step, so if it throws, the recent-used list is not
			// updated.
			AppManager.launch(context, app);//进入某个应用界面
			createRecentUsedPackgeNameXml(app.activityInfo.packageName,portraiturl);
			return;
		}
	}
	
	private void createRecentUsedPackgeNameXml(String gamePkName,String url){
		String pkName = mCtx.getPackageName();// 获取包名
		// Fixed path inside this app's own data directory; the same file is parsed below before it
		// is rewritten.
		String gameMxlPath = "/data/data/" + pkName + "/files/RecentUsedPackageName.xml";// 最近玩过的游戏的存放xml的路径
		File newXmlFile = new File(gameMxlPath);// 创建File对象
		if (newXmlFile.exists()) {// 如果文件已存在
			// Must be parsed before the delete, since the new file is rebuilt from these entries;
			// e.g. a stored list A, B with B launched becomes B, A.
			ArrayList<XmlParserItem> gameAppPkName = RecentUsedXmlParser.ParserGameAppNameXml(gameMxlPath);
			newXmlFile.delete();// 删除
			FileOutputStream fileos = null;
			try {
				newXmlFile.createNewFile();
				fileos = new FileOutputStream(newXmlFile);// 生成文件
				XmlSerializer serializer = Xml.newSerializer();
				serializer.setOutput(fileos, "UTF-8");
				serializer.startDocument("UTF-8", null);
				// Each entry is a packageName element followed by its portraiturl element, written
				// as flat pairs under one gamePackages root.
				serializer.startTag(null, "gamePackages");
				serializer.startTag(null, "packageName");
				serializer.text(gamePkName).toString();
				serializer.endTag(null, "packageName");
				serializer.startTag(null, "portraiturl");
				// A null URL is written as empty text.
				serializer.text(url != null ? url : "").toString();
				serializer.endTag(null, "portraiturl");
				for (XmlParserItem gameName : gameAppPkName) {
					// Skips the launched package so it appears only once, at the front.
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
				serializer.flush();// 刷新
				fileos.close();	// 关闭
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closes the stream when an exception skipped the close in the try block.
				closeQuietly(fileos);
			}
		}else{
			// No earlier list exists, so the file holds only this one entry.
			FileOutputStream fileos = null;
			try {
				newXmlFile.createNewFile();
				fileos = new FileOutputStream(newXmlFile);// 生成文件
				XmlSerializer serializer = Xml.newSerializer();
				serializer.setOutput(fileos, "UTF-8");
				serializer.startDocument("UTF-8", null);
				serializer.startTag(null, "gamePackages");
				serializer.startTag(null, "packageName");
				serializer.text(gamePkName).toString();
				serializer.endTag(null, "packageName");
				serializer.startTag(null, "portraiturl");
				serializer.text(url != null ? url : "").toString();
				serializer.endTag(null, "portraiturl");
				serializer.endTag(null, "gamePackages");
				serializer.endDocument();
				serializer.flush();// 刷新
				fileos.close();	// 关闭
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(fileos);
			}
		}
	}

	// 关闭输出流
	private static void closeQuietly(FileOutputStream os) {
		// Null when createNewFile or the stream constructor threw before the stream was assigned.
		if (os != null) {
			try {
				os.close();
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
