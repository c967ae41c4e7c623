/*
 * Builds one list row for an installed app: an info view that shows the icon, label and size and
 * launches the app on click, followed by update and uninstall action views in that order.
 * setAppInfo passes the ApplicationInfo to each child. It also looks up the cached
 * BatchCheckUpdateData in DataManager and gives UpdateView the matching entry it picks. UpdateView
 * decides in onShow whether it appears, using that entry and the installed version. As a download
 * listener, it posts progress text and hides itself on completion. Child selection toggles the
 * action views, but only for non-system apps.
 */
package com.zalveno.qdguanghan.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.zalveno.appbase.app.AppManager;
import com.zalveno.appbase.net.IDownload;
import com.zalveno.appbase.prj.bmtv.model.BatchCheckUpdateData;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.activity.AppManagerActivity;
import com.zalveno.qdguanghan.data.DataManager;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.utils.UIUtils;
import com.selrorix.wodou.R;

import java.text.DecimalFormat;

/**
 * 构造时依次加入图标：应用图标、更新图标、卸载图标。
 * 
 */
public class AppInfoActionView extends InfoActionView implements
		OnChildViewSelectedListener {
	private AppView appView;
	private UpdateView updateView;
	private DelView delView;
	/**
	 * Set by setAppInfo and read by OnChildViewSelected, so setAppInfo must run before any
	 * selection callback arrives.
	 */
	public ApplicationInfo appInfo;

	public AppInfoActionView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// Children are added as the info view first, then update, then uninstall; the class doc
		// relies on this order.
		appView = new AppView(context);
		setInfoView(appView);

		updateView = new UpdateView(context);
		addActionView(updateView);

		delView = new DelView(context);
		addActionView(delView);

		int hDpi = getResources().getInteger(
				R.integer.appInfoAction_layout_height);
		int h = (int) UIUtils.getPixelFromDpi(getContext(), hDpi);
		// AbsListView.LayoutParams are used because the row is a child of an AbsListView. The
		// height comes from a dp resource converted to pixels.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
		setLayoutParams(lp);
		
		int pBottom = getResources().getInteger(R.integer.appInfoAction_layout_paddingBottom);
		
		this.setPadding(0,0,0,(int) UIUtils.getPixelFromDpi(getContext(), pBottom));
	}

	public void setAppInfo(ApplicationInfo appInfo) {
		this.appInfo = appInfo;
		 appView.setAppInfo(appInfo);
		// Clears any entry left from a previous app, so a reused row with no match keeps null and
		// UpdateView.shouldShow returns false.
		updateView.setUpdateContent(null);
		BatchCheckUpdateData data = (BatchCheckUpdateData) DataManager.getInstance().getObject(BatchCheckUpdateData.class.getName());
		if (data != null) {
			BatchCheckUpdateData.Content update = null;
			// Among entries whose package name matches case-insensitively, the first becomes the
			// pick, and each later one replaces it when content.compareVersionWith(update) returns
			// true.
			for (BatchCheckUpdateData.Content content : data.getContentList()) {
				if (content.getPackageName().equalsIgnoreCase(
						appInfo.packageName)) {
					if (update == null) {
						update = content;
					} else {
						if (content.compareVersionWith(update)) {
							update = content;
						}
					}
				}
			}
			if (update != null) {
				if (updateView != null) {
					// UpdateView's appInfo, label and click listener are set only when a matching
					// entry exists.
					updateView.setAppInfo(appInfo);
					updateView.setUpdateContent(update);
				}
			}
		}
		delView.setAppInfo(appInfo);
	}

	public UpdateView getUpdateView() {
		return updateView;
	}

	/**
	 * For apps with neither system flag, the actions show when selected and hide when deselected;
	 * for system apps this callback changes nothing.
	 */
	@Override
	public void OnChildViewSelected(View view, boolean selected) {
		// System apps (including updated ones) cannot be uninstalled
		if ((appInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0) {
			setActionsVisibility(selected);
		}
	}

	public static class UpdateView extends AppBaseView implements IDownload.IDownloadListener {
		private ApplicationInfo appInfo = null;
		BatchCheckUpdateData.Content content = null;
		/**
		 * Starts at -1, so the first computed percentage always differs and triggers a label
		 * update.
		 */
		long progress = -1;
		public UpdateView(Context context) {
			super(context);
			int pDpi = getResources().getInteger(R.integer.appInfoAction_padding);
			int padding = (int) UIUtils.getPixelFromDpi(getContext(), pDpi);


			getIconView().setImageResource(R.drawable.package_list_update);
		}



		@Override
		public void setAppInfo(ApplicationInfo appInfo) {
			super.setAppInfo(appInfo);
			this.appInfo= appInfo;
			getTextExView().setText("更新");

			setOnClickListener(new android.view.View.OnClickListener() {
				

				@Override
				public void onClick(View v) {
					// The content field is read when the click happens, not when the listener is
					// set. The download record is looked up by its content ID and created when
					// none is registered.
					AppManagerActivity.LocalAppDownloadManager manager = AppManagerActivity.LocalAppDownloadManager.getInstance(getContext());
					AppManagerActivity.LocalAppDownloadData data = manager.findLocalAppDownloadDataById(content.getContentId());
					if (data == null) {
						data = new AppManagerActivity.LocalAppDownloadData(getContext(), content.getContentId());
					}
				}
			});
		}
		
		public void setUpdateContent(BatchCheckUpdateData.Content content) {
			this.content = content;
		}

		public BatchCheckUpdateData.Content getUpdateContent() {
			return content;
		}

		/**
		 * The view is visible only when the caller asks for it and shouldShow agrees. If a
		 * download record exists, the label shows its progress clamped at zero, so -1 displays as
		 * "0%".
		 */
		@Override
		public void onShow(boolean show) {
			AppManagerActivity.LocalAppDownloadManager manager = AppManagerActivity.LocalAppDownloadManager.getInstance(getContext());
			AppManagerActivity.LocalAppDownloadData download = null;
			if (content == null) {
				download = null;
			} else {
				download = manager.findLocalAppDownloadDataById(content.getContentId());
			}
			if (show && shouldShow()) {
				setVisibility(VISIBLE);
				if (download != null) {
					getTextExView().setText(String.valueOf(Math.max(0L, download.getProgress())) + "%");
				}
			} else {
				setVisibility(GONE);
			}
		}
		private boolean shouldShow() {
			// Returns false without an update entry; otherwise it compares the entry against the
			// installed appInfo.
			return content == null ? false : content.compareVersionWith(getContext(), appInfo);
		}
		
		@Override
		public void onError(int code, String message) {
		}

		@Override
		public void onDownloadProgress(final long totalSize, final long downloadedSize) {
			// Multiplies before the integer division so fractions survive, e.g. 512 of 2048 bytes
			// gives 51200/2048 = 25. Dividing first would give 0 until the download completes.
			long newProgress = 100 * downloadedSize / totalSize;
			if (progress != newProgress)
			{
		        progress = newProgress;
				// Posting runs the text change on the UI thread. The runnable reads the progress
				// field when it runs, so it may show a newer value than the one that triggered it.
				post(new Runnable() {
					@Override
					public void run() {
						getTextExView().setText(String.valueOf(Math.max(0L, progress)) + "%");
					}
				});	
			}
		}

		@Override
		public void onDownloadCompleted(final String toPath) {
			// Restores the update label and hides the view once the download finishes.
			post(new Runnable() {
				@Override
				public void run() {
					getTextExView().setText("更新");
					setVisibility(GONE);
				}
			});	

		}
	}
	
	public static class DelView extends AppBaseView {
		public DelView(Context context) {
			super(context);
			int pDpi = getResources().getInteger(R.integer.appInfoAction_padding);
			int padding = (int) UIUtils.getPixelFromDpi(getContext(), pDpi);

			getIconView().setImageResource(R.drawable.package_list_remove);
		}
		
		@Override
		public void setAppInfo(final ApplicationInfo appInfo) {
			super.setAppInfo(appInfo);
			getTextExView().setText("卸载");

			// The final appInfo parameter is captured, so each click uninstalls the app bound by
			// the latest setAppInfo.
			setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppManager.uninstall(getContext(), appInfo);
				}
			});
		}
	}

	public static class AppView extends AppBaseView {

		public AppView(Context context) {
			super(context);
			int sizeDpi = getResources().getInteger(R.integer.appInfoAction_frameSize);
			int frameSize = (int) UIUtils.getPixelFromDpi(context, sizeDpi);
			
			// The icon is 8% of the display in each dimension, rounded by +0.5f. For example,
			// 1920x1080 gives 154 by 86 pixels.
			getIconView().setLayoutParams(
					new LinearLayout.LayoutParams((int)(Config.displayWidth * 0.08f + 0.5f), (int)(Config.displayHeight * 0.08f + 0.5f)));
			int pDpi = getResources().getInteger(R.integer.appInfoAction_padding);
			int padding = (int) UIUtils.getPixelFromDpi(context, pDpi);
		}
		
		@Override
		public void setAppInfo(final ApplicationInfo appInfo) {
			super.setAppInfo(appInfo);
			getIconView().setImageDrawable(appInfo.loadIcon(getContext().getPackageManager()));
			getTextView().setText(appInfo.loadLabel(getContext().getPackageManager()));
			long lsize =  AppManager.getPublicSourceSize(getContext(), appInfo);
			DecimalFormat df = new DecimalFormat("######0.00");  
			// Converts the byte count to megabytes with two decimals, e.g. 5242880 bytes becomes
			// "5.00M".
			String size = df.format(lsize / 1024d / 1024d) + "M";
			getTextExView().setText(size);
			setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppManager.launch(getContext(), appInfo);
				}
			});
		}
	}

}
