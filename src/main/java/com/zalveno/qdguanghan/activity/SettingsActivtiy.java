/*
 * Settings screen with a four-item grid and an in-app upgrade flow. getData builds SettingsItem
 * entries from parallel arrays, and initViews attaches SettingsGridAdapter together with selection
 * and click listeners. Selecting an item swaps icons between the gray and focus arrays and toggles
 * its highlight, and clicking maps the item's flag to an activity or to doUpdate. doUpdate drives
 * CheckUpdate and AppBaseUpdate; when a new version is reported it shows a CustomDialog whose
 * progress a Timer polls from Config.upgradeCurrentSize and posts to mHandler. The fields dlg,
 * update, bar and tvPercent are shared between those callbacks and the handler.
 */
package com.zalveno.qdguanghan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalveno.appbase.update.IUpdateModel;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.ui.v2add.SettingsItem;
import com.zalveno.upgradeversion.AppBaseUpdate;
import com.zalveno.upgradeversion.CheckUpdate;
import com.zalveno.upgradeversion.IProtocolConfig;
import com.selrorix.wodou.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.wellenia.part.CustomDialog;

public class SettingsActivtiy extends Activity {
	private GridView mContentGv;
	private ArrayList<SettingsItem> mContents = new ArrayList<SettingsItem>();
	private LayoutInflater mInflater;
	private Handler mHandler;
	private Dialog dialogUpgrade;
	private SettingsGridAdapter mAdapter;
	/**
	 * Order matters: getData gives item i the flag itemFlag[i], and startActivitySafely compares
	 * against fixed indices 0 to 3, so this array must stay aligned with imgId, imgFocusId and
	 * tvId.
	 */
	public static final String[] itemFlag = { "account", "checkUpgrade", "help", "about" };
	private int[] imgId = { 
			R.drawable.account_gray, 
			R.drawable.mobile_assistant_gray, 
			R.drawable.help_gray, 
			R.drawable.about_gray };
	
	/**
	 * Focused icon for each position; the selection listener swaps it in for the gray imgId entry
	 * at the same index.
	 */
	private int[] imgFocusId = { 
			R.drawable.account_focus, 
			R.drawable.mobile_assistant_focus, 
			R.drawable.help_focus, 
			R.drawable.about_focus };
	
	/**
	 * Also read directly by position in the adapter's getView, not only through SettingsItem text.
	 */
	private int[] tvId = { 
			R.string.account, 
			R.string.checkupgrade, 
			R.string.help, 
			R.string.about };

	

	// 下载相关配置
	public static final int SEND_PROGRESS = 1; // 进度改变
	/**
	 * mHandler uses SEND_PROGRESS to update the bar and SEND_PROGRESS_DONE to stop polling and
	 * call downloadApk.
	 */
	public static final int SEND_PROGRESS_DONE = 2; // 进度完成
	Timer sendMsgTimer;
	CustomDialog dlg;
	AppBaseUpdate update;
	ProgressBar bar;
	TextView tvMessage;
	TextView tvPercent;
	LinearLayout chooseButtonLinear;
	FrameLayout upgradeProgressLinear;
	Button positiveButton;
	
	//按照markman中定义的大小设置
	private float ratioH = 0;
	/**
	 * Scale factors from the design size to the display; they are set in onCreate before
	 * initViews, so the adapter and the dialogs see real values rather than 0.
	 */
	private float ratioW = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_layout);
		mInflater = LayoutInflater.from(getApplicationContext());
		TextView tvTitle = (TextView)findViewById(R.id.catalog_title_name);
		// The dimension in pixels is multiplied by Config.getTextRate(), and
		// TextView.setTextSize(float) reads the result as sp.
		tvTitle.setTextSize(getResources().getDimension(R.dimen.setting_title_textsize) * Config.getTextRate());
		
		// The float cast avoids integer division; with a display height of 1080 and a design
		// height of 720 the ratio is 1.5 instead of 1.
		ratioH = (float) Config.displayHeight / Config.markmanHeight;
		ratioW = (float) Config.displayWidth / Config.markmanWidth;
		
		// mContents must be filled before initViews builds the adapter over it.
		getData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// sendMsgTimer is created in initViews, so it exists here once onCreate has finished.
		sendMsgTimer.cancel();
		super.onDestroy();
	}

	/**
	 *  获取数据源（添加启动对应Activity的标签）
	 */
	private void getData() {
		for (int i = 0; i < imgId.length; i++) {
			SettingsItem settingsItem = new SettingsItem();
			settingsItem.setImgId(imgId[i]);
			settingsItem.setTv(getResources().getString(tvId[i]));
			settingsItem.setItemFlag(itemFlag[i]);
			// Only the first item starts selected, matching setSelection(0) in initViews.
			if (i == 0) {
				settingsItem.setSelected(true);
			}else {
				settingsItem.setSelected(false);
			}
			mContents.add(settingsItem);
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mAdapter = new SettingsGridAdapter(getBaseContext(), mContents);
		mContentGv = (GridView) findViewById(R.id.settings_content_gridV);
		mContentGv.setAdapter(mAdapter);
		mContentGv.setSelection(0);
		mContentGv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {		
				// Every position is rewritten: the selected one gets its focus icon and flag, and
				// all others go back to gray. Moving to position 2 gives item 2 imgFocusId[2]
				// while items 0, 1 and 3 get imgId[0], imgId[1] and imgId[3]; notifyDataSetChanged
				// then redraws the grid.
				for (int i = 0; i < imgId.length; i++) {
					if (position == i) {
						mContents.get(position).setImgId(imgFocusId[position]);
						mContents.get(position).setSelected(true);
					} else {
						mContents.get(i).setImgId(imgId[i]);
						mContents.get(i).setSelected(false);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		mContentGv.setOnItemClickListener(new ItemClickListener());
		
		// Created up front so that onDestroy and doUpdate can cancel it even if no download ever
		// ran.
		sendMsgTimer = new Timer();
		// Built on the UI thread, so handleMessage runs there and may touch the dialog views,
		// while the timer task posts to it from the Timer's background thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == SEND_PROGRESS) {
					int currentProgress = msg.getData().getInt("currentProgress");
					bar.setProgress(currentProgress);
					tvPercent.setText(String.valueOf(currentProgress) + "%");

				} else if (msg.what == SEND_PROGRESS_DONE) {
					// Stop the polling first so no further ticks arrive, show 100%, then hand the
					// handler and dialog to downloadApk.
					sendMsgTimer.cancel();
					int currentProgress = msg.getData().getInt("currentProgress");
					bar.setProgress(currentProgress);
					tvPercent.setText(String.valueOf(currentProgress) + "%");
					update.downloadApk(mHandler, dlg);
				}
			}
		};
	}

	private void startActivitySafely(Context context, String item) {	
		// Help, about and account start activities from the application context passed in, which
		// is why each Intent carries FLAG_ACTIVITY_NEW_TASK.
		if (item.equals(itemFlag[2])) {
			Intent intent = new Intent(context, HelpActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (item.equals(itemFlag[3])) {
			Intent intent = new Intent(context, AboutActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (item.equals(itemFlag[1])) {
			// Passes the activity itself rather than the application context, because doUpdate
			// builds dialogs from it.
			doUpdate(this);
		} else if(item.equals(itemFlag[0])){
			Intent intent = new Intent(context, AccountActivtiy.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * 无新版本提示dialog
	 */
	protected void showBindDialog() {
		LinearLayout upgradeLayout = (LinearLayout) mInflater.inflate(R.layout.update_dialog_no_info, null);
		// The high byte 0xd0 makes the background partly transparent.
		upgradeLayout.setBackgroundColor(0xd037373d);
		Dialog dialog = new Dialog(this, R.style.DialogTheme);
		dialog.setContentView(upgradeLayout);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Width and height come from the design values 477 and 252, passed with ratioW and ratioH
		// to Config.getW and Config.getH.
		lp.width = Config.getW(477, ratioW); // 宽度
		lp.height = Config.getH(252, ratioH); // 高度
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
		// Kept in a field so the caller can find and wire the dialog's button after it is shown.
		dialogUpgrade = dialog;
	}

	/**
	 * Passes the application context and the clicked item's flag to startActivitySafely.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			startActivitySafely(getApplicationContext(), mContents.get(position).getItemFlag());
		}
	}

	private void doUpdate(final Context context) {
		IProtocolConfig protocolConfig = new IProtocolConfig() {
			@Override
			public String getCheckUpdateProtocolUrl() {
				return Config.getInstance().getProtocolUrl();
			}

			@Override
			public int getResultFormat() {
				return 0;
			}
		};

		CheckUpdate protocol = new CheckUpdate(context, protocolConfig);
		// The platform tag is Config.PRE_NAME, then the package name, an underscore and the
		// channel; for package com.selrorix.wodou and channel x it ends in com.selrorix.wodou_x.
		protocol.withPlat(Config.PRE_NAME + context.getPackageName() + "_" + Config.baiduTongjiChannel);
		update = new AppBaseUpdate(context, protocol);
		update.setOnAppBaseUpdateOperation(new AppBaseUpdate.OnAppBaseUpdateOperation() {
			@Override
			public void onCheckedPrompt(IUpdateModel model) {
			}

			@Override
			public void onStorageSpaceIsFull() {
			}

			@Override
			public boolean shallOverrideInstalling(String apkFileDirPath, String apkFileName) {
				return false;
			}

			@Override
			public boolean shouldDownloadBeforePrompt() {
				return true;
			}

			@Override
			public void onNewVersionDialogShow(String info, Boolean hasNewInfo, String version) {

				if (hasNewInfo) {
					CustomDialog.Builder builder = new CustomDialog.Builder(context);
					// Literal backslash-n pairs in the info text are turned into real line breaks
					// before display.
					dlg = builder.setTitle(context.getResources().getString(R.string.is_update)).setTitleVersion("版本号：" + version)
							.setMessage(info.replace("\\n", "\n")).setPositiveButton("确定升级", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Confirming hides the choice buttons, shows the progress area
									// and starts the download, which reports through mHandler and
									// dlg.
									chooseButtonLinear.setVisibility(View.GONE);
									upgradeProgressLinear.setVisibility(View.VISIBLE);
									update.downloadApk(mHandler, dlg);
								}
							}).setNegativeButton("取消升级", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dlg.dismiss();
								}
							}).create();

					Window dialogWindow = dlg.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					dialogWindow.setGravity(Gravity.CENTER);
					// The dialog fills the window.
					lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
					lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
					dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

					// These lookups run after create(), and bar and tvPercent must be set here
					// before mHandler receives any progress message.
					bar = (ProgressBar) dlg.findViewById(R.id.upgrade_download_progressBar);
					tvPercent = (TextView) dlg.findViewById(R.id.upgrade_download_percent_tv);
					chooseButtonLinear = (LinearLayout) dlg.findViewById(R.id.upgrade_choose_button_linear);
					upgradeProgressLinear = (FrameLayout) dlg.findViewById(R.id.upgrade_progress_linear1);
					tvMessage = (TextView) dlg.findViewById(R.id.message);
					positiveButton = (Button) dlg.findViewById(R.id.positiveButton);
					positiveButton.requestFocus();
					// 如果正在下载
					if (Config.upgradeCurrentSize >= 0) {
						chooseButtonLinear.setVisibility(View.GONE);
						upgradeProgressLinear.setVisibility(View.VISIBLE);
						// A cancelled java.util.Timer cannot schedule again, so a new one replaces
						// it before the task is scheduled.
						sendMsgTimer.cancel();
						sendMsgTimer = new Timer();
						// The first poll runs after 1000 ms and then every 1000 ms.
						sendMsgTimer.schedule(new TimerTask() {
							@Override
							public void run() // 执行耗时操作，不要放在UI线程中
							{
								// 得到Message对象
								Message message = new Message();

								Bundle data = new Bundle();
								// The 100L keeps the product in long arithmetic; 30,000,000 bytes
								// times 100 would overflow an int. Integer division truncates, so
								// 19,999,999 of 20,000,000 gives 99 and only a complete download
								// reaches 100.
								int currentProgress = (int) (Config.upgradeCurrentSize * 100L / Config.upgradeTotalSize);

								if (currentProgress == 100) {
									message.what = SEND_PROGRESS_DONE;
									data.putInt("currentProgress", 100);// 进度更新成100%
									// Reset so a later dialog does not treat the finished download
									// as still running.
									Config.upgradeCurrentSize = -1;
								} else {
									message.what = SEND_PROGRESS;
									data.putInt("currentProgress", currentProgress);
								}
								message.setData(data);
								mHandler.sendMessage(message);
							}
						}, 1000, 1000);
					}
					dlg.show();
				} else {
					// showBindDialog must run first because it sets dialogUpgrade, whose button is
					// then wired to dismiss it.
					showBindDialog();
					Button bindSendMessageButton = (Button) dialogUpgrade.findViewById(R.id.upgrade_button);
					bindSendMessageButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogUpgrade.dismiss();
						}
					});

				}
			}
		});
		// Starts the check; the callbacks above fire once it reports.
		update.check();
	}

	/**
	 * Holds the same list object as mContents, so changes made by the selection listener show
	 * after notifyDataSetChanged.
	 */
	public class SettingsGridAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private Context context;
		private ArrayList<SettingsItem> list;

		public SettingsGridAdapter(Context context, ArrayList<SettingsItem> list) {
			this.list = list;
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflate and size a row only when no recycled view is given; otherwise the holder
			// stored in the tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.settings_gridview_layout, null);
				holder.gridtitle = (TextView) convertView.findViewById(R.id.grid_title);
				holder.imageViewfore = (ImageView) convertView.findViewById(R.id.id_gridItem);
				holder.imageViewBack = (ImageView) convertView.findViewById(R.id.id_iv_focus_display_settings);
				holder.frameLayout = (FrameLayout)convertView.findViewById(R.id.img_layout);
				
				LinearLayout.LayoutParams selectParams = (LinearLayout.LayoutParams)holder.frameLayout.getLayoutParams();
				// Both sides use getW with ratioW, which keeps the icon frame square.
				selectParams.width = Config.getW(150, ratioW);
				selectParams.height = Config.getW(150, ratioW);
				holder.frameLayout.setLayoutParams(selectParams);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.imageViewfore.setImageDrawable(context.getResources().getDrawable(list.get(position).getImgId()));
			holder.gridtitle.setText(context.getResources().getString(tvId[position]));
			holder.gridtitle.setTextSize(getResources().getDimensionPixelSize(R.dimen.setting_item_textsize) * Config.getTextRate());
			// The focus background shows only for the selected item.
			if (!list.get(position).getSelected()) {
				holder.imageViewBack.setVisibility(View.GONE);
			} else {
				holder.imageViewBack.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}

		private class ViewHolder {
			ImageView imageViewfore;
			ImageView imageViewBack;
			TextView gridtitle;
			FrameLayout frameLayout;
		}
	}
}
