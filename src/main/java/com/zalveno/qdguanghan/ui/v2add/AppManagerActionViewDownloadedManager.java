/*
 * Shows one downloaded APK in a download-manager list: its icon, name, size and version, plus
 * install and delete buttons. The constructor inflates the item layout and scales icon and button
 * sizes by the ratio of the real display to the design dimensions. setAppInfo binds the data and
 * attaches the click and focus listeners, so the buttons do nothing until it has been called.
 * Install opens the archive with an ACTION_VIEW intent. Delete removes the file, clears the stored
 * download status on a background thread and sends message 1 with the download URL to the caller's
 * handler. Focus changes swap each button's text colour and icon between a highlighted and a grey
 * look.
 */
package com.zalveno.qdguanghan.ui.v2add;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveno.qdguanghan.Config;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.selrorix.wodou.R;

import java.io.File;

import net.wellenia.db.entity.AppItem;
import net.wellenia.tools.OtherTools;

public class AppManagerActionViewDownloadedManager extends LinearLayout implements OnChildViewSelectedListener {
	private Context context;
	private TextView installTitle;
	private ImageView installlogo;
	private TextView deleteTitle;
	private ImageView deletelogo;
	private FrameLayout faInstallButtonLayout;
	private FrameLayout faDeleteButtonLayout;
	private LinearLayout llInstallButtonLayout;
	private LinearLayout llDeleteButtonLayout;
	private Handler handler;

	/**
	 * Real-to-design scale factors; they stay 0 until the constructor computes them.
	 */
	private float ratioH = 0;
	private float ratioW = 0;

	public AppManagerActionViewDownloadedManager(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Casting before dividing keeps the fraction: 1080 / 720 gives 1.5, where integer division
		// would give 1.
		ratioH = (float) Config.displayHeight / Config.markmanHeight;
		ratioW = (float) Config.displayWidth / Config.markmanWidth;

		// Attaching the inflated layout to this view is what lets the following this.findViewById
		// lookups find its children, so it must come first.
		LayoutInflater.from(context).inflate(R.layout.download_manager_item, this, true);
		packageIcon = (ImageView) this.findViewById(R.id.download_manager_package_icon);
		packageName = (TextView) this.findViewById(R.id.dowmload_manager_package_name);
		packageSize = (TextView) this.findViewById(R.id.dowmload_manager_package_size);
		packageVersion = (TextView) this.findViewById(R.id.dowmload_manager_package_version);

		LinearLayout.LayoutParams packageIconLayoutParams = (LinearLayout.LayoutParams) packageIcon.getLayoutParams();
		packageIconLayoutParams.height = Config.getH(88, ratioH);
		packageIconLayoutParams.bottomMargin = Config.getH(5, ratioH);
		packageIcon.setLayoutParams(packageIconLayoutParams);

		installTitle = (TextView) this.findViewById(R.id.install_title);
		installlogo = (ImageView) this.findViewById(R.id.install_logo);
		LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) installlogo.getLayoutParams();
		lllp.height = Config.getH(35, ratioH);
		// Width is computed with ratioH as well, so both sides of the logo use the vertical
		// factor.
		lllp.width = Config.getW(35, ratioH);
		lllp.bottomMargin = Config.getH(5, ratioH);
		installlogo.setLayoutParams(lllp);
		faInstallButtonLayout = (FrameLayout) this.findViewById(R.id.dowmload_manager_install_button);
		llInstallButtonLayout = (LinearLayout) this.findViewById(R.id.dowmload_manager_install_button_ll);

		deleteTitle = (TextView) this.findViewById(R.id.delete_title);
		deletelogo = (ImageView) this.findViewById(R.id.delete_logo);
		LinearLayout.LayoutParams lllp1 = (LinearLayout.LayoutParams) deletelogo.getLayoutParams();
		lllp1.height = Config.getH(35, ratioH);
		lllp1.width = Config.getW(35, ratioH);
		lllp1.bottomMargin = Config.getH(5, ratioH);
		deletelogo.setLayoutParams(lllp1);
		faDeleteButtonLayout = (FrameLayout) this.findViewById(R.id.dowmload_manager_delete_button);
		llDeleteButtonLayout = (LinearLayout) this.findViewById(R.id.dowmload_manager_delete_button_ll);

		LinearLayout.LayoutParams faInstallButtonLayoutParams = (LinearLayout.LayoutParams) faInstallButtonLayout.getLayoutParams();
		faInstallButtonLayoutParams.height = Config.getH(60, ratioH);
		faInstallButtonLayout.setLayoutParams(faInstallButtonLayoutParams);

		LinearLayout.LayoutParams faDeleteButtonLayoutParams = (LinearLayout.LayoutParams) faDeleteButtonLayout.getLayoutParams();
		faDeleteButtonLayoutParams.height = Config.getH(60, ratioH);
		faDeleteButtonLayout.setLayoutParams(faDeleteButtonLayoutParams);
		// setAppInfo and installApk read this field, so the view needs a context before they are
		// used.
		this.context = context;
	}

	public AppManagerActionViewDownloadedManager(Context context) {
		this(context, null);
		this.context = context;
	}

	private AppItem appInfo;
	private TextView packageName;
	private TextView packageSize;
	private TextView packageVersion;
	private ImageView packageIcon;

	/**
	 * The handler is kept for the delete button; a null or empty name, size or version shows the
	 * placeholder text "暂无" instead, with size and version prefixed by their resource label and a
	 * space.
	 */
	public void setAppInfo(final AppItem appInfo, final Handler handler) {
		this.appInfo = appInfo;
		this.handler = handler;

		// getApkIcon can return null, which leaves the icon view with no image.
		Drawable drawable = getApkIcon(context, appInfo.getSavePlace());
		packageIcon.setImageDrawable(drawable);
		String name = appInfo.getName();
		String size = appInfo.getSize();
		String version = appInfo.getVersion();
		if (name == null || name.equals("")) {
			packageName.setText("暂无");
		} else {
			packageName.setText(name);
		}
		if (size == null || size.equals("")) {
			packageSize.setText(new StringBuilder(context.getResources().getString(R.string.size)).append(" ").append("暂无").toString());
		} else {
			packageSize.setText(new StringBuilder(context.getResources().getString(R.string.size)).append(" ")
					.append(appInfo.getSize()).toString());
		}
		if (version == null || version.equals("")) {
			packageVersion
					.setText(new StringBuilder(context.getResources().getString(R.string.version)).append(" ").append("暂无").toString());
		} else {
			packageVersion.setText(new StringBuilder(context.getResources().getString(R.string.version)).append(" ")
					.append(appInfo.getVersion()).toString());
		}

		// Each call replaces the earlier listeners, and they capture the final parameter, so a
		// recycled row always acts on its latest item.
		llInstallButtonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				installApk(appInfo.getSavePlace());

			}
		});
		llInstallButtonLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// A focused button shows orange text and the focus icon, and an unfocused one
					// shows light grey text and the grey icon.
					installTitle.setTextColor(Color.parseColor("#ffba35"));
					installlogo.setImageDrawable(getResources().getDrawable(R.drawable.manager_install_focus));
				} else {
					installTitle.setTextColor(Color.parseColor("#CECECE"));
					installlogo.setImageDrawable(getResources().getDrawable(R.drawable.manager_install_gray));
				}
			}
		});

		llDeleteButtonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing file is skipped, and the result of delete is not checked before the
				// list is told to drop the item.
				File f = new File(appInfo.getSavePlace());
				if (f.exists()) {
					f.delete();
				}
				// The status removal runs off the UI thread while the message below is sent at
				// once, so the handler may get it before the status is cleared.
				new Thread(new Runnable() {

					@Override
					public void run() {
						OtherTools.deleteAppDownloadStatus(appInfo.getDownloadUrl());
					}
				}).start();
				// The receiving handler looks for what == 1 and the "url" key; the handler passed
				// to setAppInfo must be non-null here.
				Message msg = new Message();
				msg.what = 1;
				Bundle b = new Bundle();
				b.putString("url", appInfo.getDownloadUrl());
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});
		llDeleteButtonLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					deleteTitle.setTextColor(Color.parseColor("#ffba35"));
					deletelogo.setImageDrawable(getResources().getDrawable(R.drawable.manager_delete_focus));
				} else {
					deleteTitle.setTextColor(Color.parseColor("#CECECE"));
					deletelogo.setImageDrawable(getResources().getDrawable(R.drawable.manager_delete_gray));
				}
			}
		});
	}

	@Override
	public void OnChildViewSelected(View arg0, boolean arg1) {

	}

	private void installApk(String apkPath) {
		String path = "file://" + apkPath;
		Uri uri = Uri.parse(path);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}

	/**
	 * Reads the package info straight from the archive file; it returns null when the file cannot
	 * be parsed or when loading the icon runs out of memory.
	 */
	public static Drawable getApkIcon(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			// Icon resources are only resolvable once the archive path is set
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;
			try {
				// An OutOfMemoryError is swallowed here, so the method falls through to its null
				// return.
				return appInfo.loadIcon(pm);
			} catch (OutOfMemoryError error) {
			}
		}
		return null;
	}

}
