/*
 * A list row for one app download in the app manager. It shows the icon, name, size and version, a
 * progress bar, and pause/continue and delete buttons. setAppInfo binds the row to an AppItem, a
 * Handler and a DownloadSqlHelper. On its first call it starts a QueryThread that polls the
 * database once a second and posts the rewind Runnable to the Handler. rewind redraws the bar and
 * button and, once the stored status says the download finished, stops polling and sends message 5
 * to the Handler. Delete stops the download, clears its records and sends message 0 with the same
 * "url" key.
 */
package com.zalveno.qdguanghan.ui.v2add;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.activity.AppManagerActivity;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.volley.ForceCachedImageLoader;
import com.zalveno.tvui.volley.ImageReq;
import com.selrorix.wodou.R;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.wellenia.db.entity.AppItem;
import net.wellenia.downloadnew.DownloadSqlHelper;
import net.wellenia.downloadnew.DownloadThread;
import net.wellenia.service.AppDownloadService;
import net.wellenia.tools.OtherTools;

public class AppManagerActionViewDownloadingManager extends LinearLayout implements OnChildViewSelectedListener {
	private Context context;
	private ImageView packageIcon;

	private TextView packageName, packageSize,
			packageVersion;
	/**
	 * Ratio of the real display height to the design height Config.markmanHeight, used to scale
	 * every size set in the constructor, including widths.
	 */
	private float ratioH = 0f;

	private float ratioW = 0f;

	private LinearLayout dowmloadingManagerLinear;

	private RelativeLayout downloadingProgressRelative;

	private ProgressBar downloadingBar;
	private TextView downloadingBarTx;
	private TextView pauseTitle;
	private TextView deleteTitle;
	private ImageView pauselogo;
	private ImageView deletelogo;
	private FrameLayout faPauseButtonLayout;
	private FrameLayout faDeleteButtonLayout;
	private ImageView pauseButtonView;
	private ImageView	deleteButtonView;
	/**
	 * Download percentage written by QueryThread and read by rewind on the Handler's thread; it
	 * keeps its last value whenever the total size is not yet known.
	 */
	private int progress = 0;
	private AppItem appInfo;
	private Handler handler;
	private DownloadSqlHelper dbHelper;
	private SQLiteDatabase db;
	/**
	 * Download state read from dbHelper once, on the first bind; 3 makes the button start as
	 * "continue", -1 as "queuing", and any other value leaves the layout's default label.
	 */
	private int isPause = -1;
	/**
	 * Makes the state read, icon request and poller start happen only on the first setAppInfo
	 * call, so rebinding the same row does not start them again.
	 */
	private boolean firstFlag = true;
	/**
	 * Runs on the Handler's thread once per poll: it shows the percentage, clamped to at least 0
	 * for the text, and syncs the button label with the stored status.
	 */
	Runnable rewind = new Runnable() {
		@Override
		public void run() {
			downloadingBar.setProgress(progress);
			downloadingBarTx.setText(new StringBuilder(String.valueOf(String
					.valueOf(Math.max(0, progress)))).append("%").toString());

			updateButtonText();

			// The finished-status lookup runs only at 0 or 100 percent, so a download whose total
			// size is still unknown (progress still 0) can also be detected as finished.
			if (progress == 100 || progress == 0) {
				List<AppItem> appItems = OtherTools.queryAppDownloadStatus(appInfo
						.getDownloadUrl());

				if (appItems != null) {					
					int size = appItems.size();

					for (int i = 0; i < size; i++) {
						AppItem appItem = appItems.get(i);
						
						if (appItem != null) {
							int status = appItem.getDownloadStatus();

							// status 2: download finished
							if (2 == status) {
								processDownloadComplete();
								break;
							}
						}
					}

					return;
				}
			}
		}
	};
	
	public AppManagerActionViewDownloadingManager(Context context,
			AttributeSet attrs) {
		super(context, attrs);

		// For example, a 1080-high display with a 720-high design gives ratioH 1.5, and the design
		// sizes below pass through Config.getH and Config.getW with it.
		ratioH = (float) Config.displayHeight / Config.markmanHeight;
		ratioW = (float) Config.displayWidth / Config.markmanWidth;
		LayoutInflater.from(context).inflate(
				R.layout.downloading_manager_item, this, true);

		dowmloadingManagerLinear = (LinearLayout) findViewById(R.id.dowmloading_manager_linear);
		packageIcon = (ImageView) findViewById(R.id.downloading_manager_package_icon);
		packageName = (TextView) findViewById(R.id.dowmloading_manager_package_name);
		packageSize = (TextView) findViewById(R.id.dowmloading_manager_package_size);
		packageVersion = (TextView) findViewById(R.id.dowmloading_manager_package_version);
		
		LinearLayout.LayoutParams packageIconLayoutParams = (LinearLayout.LayoutParams) packageIcon
				.getLayoutParams();
		packageIconLayoutParams.height = Config.getH(88, ratioH);
		packageIcon.setLayoutParams(packageIconLayoutParams);
	
		
		downloadingProgressRelative = (RelativeLayout) findViewById(R.id.downloading_progress_layout);
		downloadingBar = (ProgressBar) findViewById(R.id.downloading_progressBar);
		downloadingBarTx = (TextView) findViewById(R.id.downloading_progress_percent_tx);
		RelativeLayout.LayoutParams updateBarParams = (RelativeLayout.LayoutParams) downloadingBar
				.getLayoutParams();

		updateBarParams.height = Config.getH(10, ratioH);
		updateBarParams.bottomMargin = Config.getH(12, ratioH);
		downloadingBar.setLayoutParams(updateBarParams);
		
		pauseTitle=(TextView) findViewById(R.id.pause_title);
		pauselogo=(ImageView) findViewById(R.id.pause_logo);
		  // The pause and delete logos are sized square from ratioH, with a small bottom gap above
		  // their titles.
		  LinearLayout.LayoutParams  lllp=(LinearLayout.LayoutParams)pauselogo.getLayoutParams();
		  lllp.height=Config.getH(35, ratioH);
		  lllp.width= Config.getW(35, ratioH);
		  lllp.bottomMargin=Config.getH(5, ratioH);
		  pauselogo.setLayoutParams(lllp);
			faPauseButtonLayout=(FrameLayout) findViewById(R.id.dowmloading_manager_pause_button);
				
			deleteTitle=(TextView) findViewById(R.id.delete_title);
			deletelogo=(ImageView) findViewById(R.id.delete_logo);
			  LinearLayout.LayoutParams  lllp1=(LinearLayout.LayoutParams)deletelogo.getLayoutParams();
			  lllp1.height=Config.getH(35, ratioH);
			  lllp1.width= Config.getW(35, ratioH);
			  lllp1.bottomMargin=Config.getH(5, ratioH);
			  deletelogo.setLayoutParams(lllp1);
				faDeleteButtonLayout=(FrameLayout) findViewById(R.id.dowmloading_manager_delete_button);

				LinearLayout.LayoutParams faInstallButtonLayoutParams = (LinearLayout.LayoutParams) faPauseButtonLayout
						.getLayoutParams();

				faInstallButtonLayoutParams.height = Config.getH(
						60, ratioH);
				
				faPauseButtonLayout.setLayoutParams(faInstallButtonLayoutParams);
				LinearLayout.LayoutParams faDeleteButtonLayoutParams = (LinearLayout.LayoutParams) faDeleteButtonLayout
						.getLayoutParams();

				faDeleteButtonLayoutParams.height = Config.getH(60, ratioH);
				faDeleteButtonLayoutParams.leftMargin =Config.getW(25, ratioH);
				faDeleteButtonLayout.setLayoutParams(faDeleteButtonLayoutParams);
		
		// Stored after inflation; the click listeners use it for toasts, the download thread and
		// the service.
		this.context = context;
	}

	public AppManagerActionViewDownloadingManager(Context context) {
		this(context, null);
		this.context = context;
		
	
	}

	/**
	 * Must run before the buttons are usable, since it installs every listener and supplies the
	 * handler and dbHelper that the poller and listeners use. Each call replaces the fields and
	 * listeners, but the name, size and version text is refreshed every time.
	 */
	public void setAppInfo(final AppItem appInfo, Handler handler,
			DownloadSqlHelper dbHelper) {
		
		this.appInfo = appInfo;
		this.handler = handler;
		this.dbHelper = dbHelper;

		if (firstFlag) {
			Config.logi("appmgr", "isPause = " + isPause);
			// The state is read before the poller starts.
			isPause = dbHelper.getDownloadState(appInfo.getDownloadUrl());
			initQueryThread(appInfo.getDownloadUrl());

			String iconImgUrl = appInfo.getPortraitUrl();
			ForceCachedImageLoader.ImageListener listener = new ForceCachedImageLoader.ImageListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
				}

				@Override
				public void onResponse(ForceCachedImageLoader.ImageContainer container,
						boolean isImmediate) {
					Config.logi("appmgr", "ImageListener");
					BitmapDrawable drawable = container.getBitmapDrawable();

					if (drawable != null) {
						packageIcon.setImageDrawable(drawable);
					}
				}
			};
			// The icon is set only if the loader hands back a non-null drawable; errors are
			// ignored and the layout's image stays.
			ImageReq.get(context, iconImgUrl, listener);
		
			firstFlag = false;
		}
		
		// Only states 3 and -1 set the label here; later ticks of rewind may change it from the
		// stored status.
		if (isPause == 3) {
			pauseTitle.setText(getResources().getString(R.string.manage_down_continue));
			pauselogo.setImageDrawable(getResources().getDrawable(R.drawable.continue_gray));
		} else if (isPause == -1) {
			pauseTitle.setText(getResources().getString(R.string.queuing));
			pauselogo.setImageDrawable(getResources().getDrawable(R.drawable.waiting_gray));
		}
		
		packageName.setText(appInfo.getName());
		packageSize.setText(new StringBuilder(String.valueOf(context
				.getResources().getString(R.string.size)))
				.append(" ").append(appInfo.getSize()).toString());
		packageVersion.setText(new StringBuilder(String.valueOf(context
				.getResources().getString(R.string.version)))
				.append(" ").append(appInfo.getVersion()).toString());
		
		// Chooses its action from the button's current label text. "Pause" pauses, "continue"
		// resumes or queues, and a "queuing" label does nothing.
		faPauseButtonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pauseTitle.getText().equals(getResources().getString(R.string.manage_pause))) {
					pauseTitle.setText(getResources().getString(R.string.manage_down_continue));
					pauselogo.setImageDrawable(getResources().getDrawable(R.drawable.continue_fucos));
					// Every queued task with this URL is paused; the loop has no break, so
					// duplicate entries are all affected.
					for (int i = 0; i < AppDownloadService.taskQueue.size(); i++) {
						if (AppDownloadService.taskQueue.get(i).urlStr.equals(
								appInfo.getDownloadUrl())) {
							AppDownloadService.taskQueue.get(i).pauseDownload();
						}
					}
				} else if (pauseTitle.getText().equals(
						getResources()
								.getString(R.string.manage_down_continue))) {
					// Resumes only while fewer downloads run than Config.maxDownloadingCount;
					// otherwise the item is queued.
					if (Config.currentDownloadNum < Config.maxDownloadingCount) {
						pauseTitle.setText(getResources().getString(R.string.manage_pause));
						pauselogo.setImageDrawable(getResources().getDrawable(R.drawable.manager_pause_focus));
						boolean isThreadStart = false;
						for (int i = 0; i < AppDownloadService.taskQueue.size(); i++) {
							if (AppDownloadService.taskQueue.get(i).urlStr
									.equals(appInfo.getDownloadUrl())) {
								AppDownloadService.taskQueue.get(i)
										.continueDownload();
								isThreadStart = true;
							}
						}

						// When no live task matches the URL, a new DownloadThread is started and
						// registered, and the service is started. The status is then stored as 1
						// in either case.
						if (!isThreadStart) {
							// The file name drops the last four characters of the save place, e.g.
							// "/sdcard/app.apk" becomes "/sdcard/app".
							String needDownloadFileName = appInfo.getSavePlace()
									.substring(0,
											appInfo.getSavePlace().length() - 4);
							DownloadThread thread = new DownloadThread(
									AppManagerActionViewDownloadingManager.this.context, appInfo.getDownloadUrl(),
									needDownloadFileName);
							thread.start();
							AppDownloadService.addDownloadThread(thread);
							AppDownloadService
									.startMyService(
											AppManagerActionViewDownloadingManager.this.context,
											null);
						}

						// status 1: downloading
						OtherTools
								.updateAppDownloadStatus(
										appInfo.getDownloadUrl(),
										1, -1,
										"downloadUrl");
					} else {
						// Queued items get status 7 with the next wait number;
						// Config.currentWaitNum is incremented before it is stored.
						Toast.makeText(AppManagerActionViewDownloadingManager.this.context,
								"\u6392\u961f\u4e2d\u3002\u3002\u3002\u3002", Toast.LENGTH_LONG)
								.show();
						pauseTitle
								.setText(getResources().getString(R.string.queuing));
						pauselogo.setImageDrawable(getResources().getDrawable(R.drawable.waiting_focus));
						// status 7: queued
						OtherTools.updateAppDownloadStatus(
								appInfo.getDownloadUrl(),
								7,
								++Config.currentWaitNum, "downloadUrl");
					}
				}
			}
		});
		
		// The icon depends on both the focus and the current label, so it picks the focus or gray
		// version of the continue, queuing or pause image.
		faPauseButtonLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) { 
					pauseTitle.setTextColor(Color.parseColor("#ffba35"));
					if (pauseTitle.getText().equals(
							getResources()
									.getString(R.string.manage_down_continue))) {
						pauselogo.setImageDrawable(getResources().getDrawable(R.drawable.continue_fucos));
					} else if (pauseTitle.getText().equals(
							getResources()
							.getString(R.string.queuing))){
						pauselogo.setImageDrawable(getResources().getDrawable(R.drawable.waiting_focus));
					} else {
						pauselogo.setImageDrawable(getResources().getDrawable(R.drawable.manager_pause_focus));
					}
				} else {
					pauseTitle.setTextColor(Color.parseColor("#CECECE"));
					if (pauseTitle.getText().equals(
							getResources()
									.getString(R.string.manage_down_continue))) {
						pauselogo.setImageDrawable(getResources().getDrawable(R.drawable.continue_gray));
					} else if (pauseTitle.getText().equals(
							getResources()
							.getString(R.string.queuing))){
						pauselogo.setImageDrawable(getResources().getDrawable(R.drawable.waiting_gray));
					} else {
						pauselogo.setImageDrawable(getResources().getDrawable(R.drawable.manager_pause_gray));
					}
				}
				
			}
		});
		
		// Deleting ends this row's polling, removes the partial file, stops or unregisters the
		// download, and asks the handler (message 0 with the URL) to drop the row.
		faDeleteButtonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing this ends the QueryThread loop at its next check.
				mIsContinue = false;
				boolean bAreadyStopped = false;
				String savePlace = appInfo.getSavePlace();
				// Swaps the last three characters for "tmp", e.g. "/sdcard/app.apk" becomes
				// "/sdcard/app.tmp".
				String tmpSavePlace = new StringBuilder(savePlace.substring(0, savePlace.length() - 3)).append("tmp").toString();
				File f = new File(tmpSavePlace);
				if (f.exists()) {
					f.delete();
				}
				
				Config.logi("appmgr", "deleteButtonView AppDownloadService.taskQueue = " + AppDownloadService.taskQueue.size());
				// Only the first matching task is stopped and unregistered before the loop breaks.
				for (int i = 0; i < AppDownloadService.taskQueue.size(); i++) {
					if (AppDownloadService.taskQueue.get(i).urlStr.equals(appInfo.getDownloadUrl())) {
						AppDownloadService.taskQueue.get(i).stopDownload();
						AppDownloadService.removeDownloadThread(appInfo.getDownloadUrl());
						bAreadyStopped = true;
						break;
					}
				}
					
				// With no running task, the thread registration is removed. If that reports false,
				// the database row and the ".tmp" file, built the same way as above, are deleted
				// here.
				if (!bAreadyStopped) {
					Boolean isThreadStart = AppDownloadService.removeDownloadThread(appInfo.getDownloadUrl());
			
					if (!isThreadStart) {
						dbHelper.delete(appInfo.getDownloadUrl());
						String tmpFileName = new StringBuilder(appInfo.getSavePlace()
								.substring(0, appInfo.getSavePlace().length() - 4)).append(".tmp").toString();
						File file = new File(tmpFileName);
						if (file.exists()) {
							file.delete();
						}
					}
				}
				
				// The stored status is deleted on a separate thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						OtherTools.deleteAppDownloadStatus(appInfo.getDownloadUrl());
					}
				}).start();
				
				AppDownloadService.updateDownloadMessageCount(AppManagerActionViewDownloadingManager.this.context);
				Message msg = new Message();
				msg.what = 0;
				Bundle b = new Bundle();
				b.putString("url", appInfo.getDownloadUrl());
				msg.setData(b);
				handler.sendMessage(msg);
			}
		});
		
		faDeleteButtonLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					deleteTitle.setTextColor(Color.parseColor("#ffba35"));
					deletelogo.setImageDrawable(getResources().getDrawable(R.drawable.manager_delete_focus));
				} else {
					deleteTitle.setTextColor(Color.parseColor("#CECECE"));
					deletelogo.setImageDrawable(getResources().getDrawable(R.drawable.manager_delete_gray));
				}
			}	
			 
		});
		
		Config.logi("appmgr", "initQueryThread appInfo.getDownloadUrl()");
	}

	@Override
	public void OnChildViewSelected(View view, boolean selected) {
	}

	/**
	 * Reads the icon straight from an APK file that may not be installed. It returns null if the
	 * archive can't be parsed or loading the icon runs out of memory.
	 */
	public static Drawable getApkIcon(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_ACTIVITIES);

		if (info != null) {
			ApplicationInfo appInfo = info.applicationInfo;
			// Pointing both source paths at the archive lets loadIcon read resources from the APK
			// file itself.
			appInfo.sourceDir = apkPath;
			appInfo.publicSourceDir = apkPath;
			try {

				return appInfo.loadIcon(pm);
			} catch (OutOfMemoryError e) {
			}
		}
		return null;
	}

	/**
	 * Makes the progress area visible.
	 */
	public void changeViewStatus() {
		downloadingProgressRelative.setVisibility(VISIBLE);
	}


	/**
	 * Shared stop flag for the poller; it is cleared by delete, by completion and by detaching.
	 */
	boolean mIsContinue = true;

	/**
	 * Marks that detaching stopped a running poller, so attaching knows to start a new one.
	 */
	private boolean mStoppedOnDetach = false;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the poller only if it was still running; a poller already stopped by delete or
		// completion is not flagged for restart.
		if (mIsContinue && mQueryThread != null) {
			mIsContinue = false;
			mQueryThread.interrupt();
			mQueryThread = null;
			mStoppedOnDetach = true;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The flag must be set back to true before initQueryThread, or the new thread's loop would
		// exit at once. mQueryThread was set to null on detach, so a new thread is created.
		if (mStoppedOnDetach && appInfo != null) {
			mStoppedOnDetach = false;
			mIsContinue = true;
			initQueryThread(appInfo.getDownloadUrl());
		}
	}

	/**
	 * Polls the database for one download URL and turns the stored per-part lengths into a
	 * percentage.
	 */
	class QueryThread extends Thread {
		long totalSize = -1;
		int[] sofarSizeNum;
		long sofarSize = 0;
		String key;
		Map<Integer, Integer> downloadedLength = new ConcurrentHashMap<Integer, Integer>();

		public QueryThread(String key) {
			this.key = key;
		}

		public void run() {
			Config.logi("appmgr", "mIsSelectThreadContinue "+ AppManagerActivity.mIsSelectThreadContinue);
			// The identity check makes an old thread exit once it is no longer the row's current
			// poller, even if the flag is set again.
			while (mIsContinue && mQueryThread == this) {
				sofarSize = 0;
                      
                // The total length is fetched until a positive value arrives, then kept for later
                // ticks.
                if(totalSize <= 0){
				totalSize = dbHelper.getFileContentLength(key);
                }

				// only sum the downloaded parts when the state is not -1
				if (!dbHelper.compareDownloadState(key, -1)) {
					// A null part array leaves sofarSize at 0 for this tick.
					sofarSizeNum = dbHelper.getProcessArray(key);
					
					if (sofarSizeNum != null) {
						for (int sofarper : sofarSizeNum) {
							sofarSize += (long) sofarper;
						}
					}
				}

				if (totalSize > 0) {
					// The product is computed in long, e.g. 2,500,000 of 10,000,000 bytes gives
					// 250,000,000 / 10,000,000 = 25.
					progress = (int) ((sofarSize * 100) / totalSize);
				}

				if (progress >= 0) {
					handler.post(rewind);
				}

				// An interrupt from detaching only logs here; the loop then sees the cleared flag
				// and the null mQueryThread, and exits.
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private QueryThread mQueryThread;

	/**
	 * Starts a poller only when none is held, so repeated calls do not create duplicates.
	 */
	private void initQueryThread(String key) {
		if (mQueryThread == null) {
			mQueryThread = new QueryThread(key);
			mQueryThread.start();
		}
	}

	/**
	 * Only the first non-null status record is used. Status 1 shows "pause" and status 7 shows
	 * "queuing", with the focus or gray icon; other statuses leave the button as it is.
	 */
	private void updateButtonText() {
		List<AppItem> appItems = OtherTools.queryAppDownloadStatus(appInfo.getDownloadUrl());

		if (appItems != null) {
			int size = appItems.size();

			for (int i = 0; i < size; i++) {
				AppItem appItem = appItems.get(i);
				
				if (appItem != null) {
					int status = appItem.getDownloadStatus();

					// status 1: downloading, status 7: queued
					if (1 == status) {
						// The label is rewritten only when it differs, so the icon is not reset on
						// every tick.
						if (!pauseTitle.getText().equals(getResources().getString(R.string.manage_pause))) {
							if (faPauseButtonLayout.isFocused()) {
								pauselogo.setImageDrawable(getResources().getDrawable(R.drawable.manager_pause_focus));
							} else {
								pauselogo.setImageDrawable(getResources().getDrawable(R.drawable.manager_pause_gray));
							}
							pauseTitle.setText(getResources().getString(R.string.manage_pause));
						}
						
						break;
					} else if (7 == status) {
						if (!pauseTitle.getText().equals(
								getResources().getString(R.string.queuing))) {
							if (faPauseButtonLayout.isFocused()) {
								pauselogo.setImageDrawable(getResources().getDrawable(R.drawable.waiting_focus));
							} else {
								pauselogo.setImageDrawable(getResources().getDrawable(R.drawable.waiting_gray));
							}
							pauseTitle.setText(getResources().getString(R.string.queuing));
						}
					}
					
					break;
				}
			}
		}
	}
	
	/**
	 * Stops polling, shows a full bar, and sends message 5 with the URL so the handler can move
	 * the row to the finished state.
	 */
	private void processDownloadComplete() {
		mIsContinue = false;

		downloadingBar.setProgress(100);
		downloadingBarTx.setText("100%");
		
		Message msg = new Message();
		msg.what = 5;
		Bundle b = new Bundle();
		b.putString("url", appInfo.getDownloadUrl());
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
