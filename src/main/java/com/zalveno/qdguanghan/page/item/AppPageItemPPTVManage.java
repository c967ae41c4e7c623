/*
 * Drives one tile on a management page: it draws a poster, and a click routes by the content's
 * name to the app-manager, account, help or about screens, or to an update check. The update check
 * builds a CheckUpdate protocol and an AppBaseUpdate in doUpdate, then answers in its callbacks
 * with either a new-version dialog, whose download progress comes back as messages to mHandler, or
 * a full-screen dialog saying the app is current. dialogUpgrade and update are shared state: while
 * that dialog is tracked, clicks start no new check. dataHandler reruns the network and host check
 * after the disconnect dialog's retry, and re-enters doUpdate once the host answers.
 */
package com.zalveno.qdguanghan.page.item;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalveno.appbase.prj.bmtv.model.GetContentListData;
import com.zalveno.appbase.update.IUpdateModel;
import com.zalveno.contentposter.pptv.actionsub.ContentPageItemForActionSubPPTV;
import com.zalveno.contentposter.pptv.actionsub.ContentPosterViewForActionSubPPTV;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.activity.AboutActivity;
import com.zalveno.qdguanghan.activity.AccountActivity;
import com.zalveno.qdguanghan.activity.AppManagerActivity;
import com.zalveno.qdguanghan.activity.HelpActivity;
import com.zalveno.upgradeversion.AppBaseUpdate;
import com.zalveno.upgradeversion.CheckUpdate;
import com.zalveno.upgradeversion.IProtocolConfig;
import com.dalnolio.wasutv4ics.utils.Utils;
import com.selrorix.wodou.R;

import java.util.Timer;

import net.wellenia.part.CustomDialog;
import net.wellenia.tools.HostContactTask;
import net.wellenia.tools.RequestUrl;

public class AppPageItemPPTVManage extends ContentPageItemForActionSubPPTV {

	private GetContentListData.Content manageContent = null;
	/**
	 * Set only by showBindDialog and cleared by that dialog's OK button or cancel; onClick uses it
	 * as the guard against starting overlapping checks.
	 */
	private Dialog dialogUpgrade = null;
	/**
	 * Scale factors from design units to screen pixels, computed once in the constructor from
	 * Config's display and icon sizes and used by every layout tweak in the dialogs.
	 */
	private float ratioH = 0;
	private float ratioW = 0;
	private int itemIndex = 0;
	private LayoutInflater mInflater;
	private Context context;
	private static int rnd = 0;
	ContentPosterViewForActionSubPPTV posterView = null;
	private Dialog dialogNetDisconnect;
	private final static int MSG_CHECK_NETWORK_CONNECTIVITY = 10000;
	private final static int CHECK_NETWORK_CONNECTIVITY_INTERVAL = 1000;
	public static final int SEND_PROGRESS = 1;
	public static final int SEND_PROGRESS_DONE = 2;
	/**
	 * Only MSG_CHECK_NETWORK_CONNECTIVITY is handled; it is posted by the disconnect dialog's
	 * retry button, and other message codes are ignored.
	 */
	public Handler dataHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CHECK_NETWORK_CONNECTIVITY:
				// With a network, reachability is confirmed by contacting RequestUrl.checkUrl;
				// without one the disconnect dialog is shown again at once, so the user loops
				// between retry and this dialog until a connection exists.
				if (Utils.isNetworkConnected(context)) {
					HostContactTask task = new HostContactTask(callback);
					task.execute(RequestUrl.checkUrl);
				} else {
					showNetDisconnectDialog(context);
				}
				break;
			}
		}

		private HostContactTask.IContactHostCallback callback = new HostContactTask.IContactHostCallback() {
			@Override
			public void onContactResult(boolean result) {
				// A reachable host restarts the whole update check; an unreachable one reopens the
				// disconnect dialog.
				if (result) {
					Config.logi("HostContactTask", "enterOnlineMode");
					doUpdate(context);
				} else {
					Config.logi("HostContactTask", "enterOfflineMode");
					showNetDisconnectDialog(context);
				}
			}

		};
	};

	/**
	 * Replaced by each doUpdate call and set to null when the latest-version dialog closes;
	 * mHandler and the download button dereference it, so it must still be set while a download is
	 * running.
	 */
	AppBaseUpdate update = null;

	Timer sendMsgTimer;
	private Handler mHandler;

	public AppPageItemPPTVManage(GetContentListData.Content manageContent, int index,
			Context context) {
		super(manageContent, context);
		this.manageContent = manageContent;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		ratioH = (float) Config.displayHeight / (float) Config.iconHeight;
		ratioW = (float) Config.displayWidth / (float) Config.iconWidth;
		itemIndex = index;
		sendMsgTimer = new Timer();
		// Receives download progress as messages whose Bundle holds an int under
		// "currentProgress", and writes it into bar and tvPercent. Those views are only found in
		// onNewVersionDialogShow, so progress messages must arrive after that dialog is built.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == SEND_PROGRESS) {
					int currentProgress = msg.getData().getInt("currentProgress");
					bar.setProgress(currentProgress);
					tvPercent.setText("" + String.valueOf(currentProgress) + "%");
				} else if (msg.what == SEND_PROGRESS_DONE) {
					// A cancelled Timer accepts no further tasks, so sendMsgTimer cannot be
					// scheduled again by this item after the first completed download.
					sendMsgTimer.cancel();

					int currentProgress = msg.getData().getInt("currentProgress");
					bar.setProgress(currentProgress);
					tvPercent.setText("" + String.valueOf(currentProgress) + "%");

					// On completion the final percentage is shown, then downloadApk is called
					// again with the same handler and dialog, handing the finished download back
					// to AppBaseUpdate.
					update.downloadApk( mHandler, dlg);
				}
			}
		};
	}

	public GetContentListData.Content getManageContent() {
		return manageContent;
	}

	@Override
	public View getView(int type, View convertView) {
		// Type 0 yields the poster view, which is remembered in posterView and given this item's
		// image and click handling; other types are left entirely to the superclass.
		if (type == 0) {
			ContentPosterViewForActionSubPPTV posterView = (ContentPosterViewForActionSubPPTV) super
					.getView(type, convertView);
			this.posterView = posterView;
			posterView.setImageUrl(manageContent.getDisplayImage());

			// One specific content name gets a fixed portrait background image instead of the
			// default.
			if (manageContent.getContentName().equals("游戏更新")) {
				posterView.getBackgroundView().setImageResource(
						R.drawable.newui_default_portrait_stereoscopic);
			}

			// The poster's click goes through this.onClick so the name-based routing below decides
			// what happens.
			posterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppPageItemPPTVManage.this.onClick();
				}
			});
			return posterView;
		} else {
			return super.getView(type, convertView);
		}
	}
	
	@Override
	public void onClick() {
		// The first matching name wins and the rest are skipped; a name that matches none does
		// nothing.
		Config.logv("xiexietest", manageContent.getContentName());
		// start appManager、account、upgrade、help or about by item name
		
		// 应用
		if (manageContent.getContentName().equals("应用管理")) {
			Intent intent = new Intent(context, AppManagerActivity.class);
			// Activities started from a non-Activity context need FLAG_ACTIVITY_NEW_TASK, which is
			// why every branch adds it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return;
		// 账户
		} else if (manageContent.getContentName().contains("户")) {
			Intent intent = new Intent(context, AccountActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return;
		// 版本升级
		} else if (manageContent.getContentName().equals("版本升级")) {
			// While the "already latest" dialog is open, another check is not started. That
			// dialog's OK button or cancelling it clears the field.
			if (dialogUpgrade == null) {
				doUpdate(context);
			}
			return;
		}  else if (manageContent.getContentName().equals("帮助")) {
			Intent intent = new Intent(context, HelpActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return;
		} else if (manageContent.getContentName().equals("关于")) {
			Intent intent = new Intent(context, AboutActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return;
		}
	}

	/**
	 * Scales a design height to pixels and truncates toward zero; with ratioH 0.75, getH(150)
	 * gives 112.5, returned as 112.
	 */
	private int getH(int height) {
		float temp = (float) height * ratioH;
		return (int) temp;
	}

	/**
	 * Same as getH for widths using ratioW; with ratioW 0.5, getW(1330) gives 665.
	 */
	private int getW(int width) {
		float temp = (float) width * ratioW;
		return (int) temp;
	}

	/**
	 * Builds a full-screen dialog from the net_disconnect_dialog layout, sizes its texts and two
	 * buttons in design units, and wires exit and retry.
	 */
	private void showNetDisconnectDialog(Context ctx) {
		LinearLayout upgradeLayout = (LinearLayout) mInflater.inflate(
				R.layout.net_disconnect_dialog, null);
		upgradeLayout.setBackgroundColor(0xe037373d);
		// tv
		TextView tv = (TextView) upgradeLayout.findViewById(R.id.tv_dis_1);
		LinearLayout.LayoutParams lltemp = (LinearLayout.LayoutParams) tv
				.getLayoutParams();
		lltemp.topMargin = getH(800);
		tv.setLayoutParams(lltemp);

		// tv
		TextView tv1 = (TextView) upgradeLayout.findViewById(R.id.tv_dis_2);
		LinearLayout.LayoutParams lltemp1 = (LinearLayout.LayoutParams) tv1
				.getLayoutParams();
		lltemp1.topMargin = getH(50);
		tv1.setLayoutParams(lltemp1);

		LinearLayout ll_button = (LinearLayout) upgradeLayout
				.findViewById(R.id.ll_dis_button);
		LinearLayout.LayoutParams lltemp2 = (LinearLayout.LayoutParams) ll_button
				.getLayoutParams();
		lltemp2.topMargin = getH(130);
		ll_button.setLayoutParams(lltemp2);

		Button confirm = (Button) upgradeLayout
				.findViewById(R.id.dis_retry_button);
		LinearLayout.LayoutParams lltemp3 = (LinearLayout.LayoutParams) confirm
				.getLayoutParams();
		lltemp3.leftMargin = getW(1330);
		lltemp3.width = getW(550);
		lltemp3.height = getH(150);
		confirm.setLayoutParams(lltemp3);

		Button cancel = (Button) upgradeLayout
				.findViewById(R.id.dis_setting_button);
		LinearLayout.LayoutParams lltemp4 = (LinearLayout.LayoutParams) cancel
				.getLayoutParams();
		lltemp4.leftMargin = getW(50);
		lltemp4.width = getW(550);
		lltemp4.height = getH(150);
		cancel.setLayoutParams(lltemp4);

		Dialog dialog = new Dialog(ctx, R.style.DialogTheme);
		dialog.setContentView(upgradeLayout);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// The window is centered and asked to fill the screen; the transparent window background
		// below leaves only the layout's own color visible.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.show();
		// Stored in the field because both button listeners read dialogNetDisconnect when clicked,
		// so they act on the most recently shown dialog.
		dialogNetDisconnect = dialog;

		Button exitButton = (Button) dialogNetDisconnect
				.findViewById(R.id.dis_setting_button);
		Button retryButton = (Button) dialogNetDisconnect
				.findViewById(R.id.dis_retry_button);

		exitButton.setText("退出");

		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogNetDisconnect.dismiss();
				// Exit ends the whole process rather than just closing the dialog.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});

		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogNetDisconnect.dismiss();
				// Retry hands control back to dataHandler, which runs the connectivity and host
				// check again.
				dataHandler.sendMessage(Message.obtain(dataHandler,
						MSG_CHECK_NETWORK_CONNECTIVITY));
			}
		});
	}

	/**
	 * Shows the full-screen "already latest" dialog with the installed version name and sizes its
	 * parts through Config.getH and Config.getW.
	 */
	protected void showBindDialog() {

		LinearLayout upgradeLayout = (LinearLayout) mInflater.inflate(
				R.layout.update_dialog_no_info, null);
		upgradeLayout.setBackgroundColor(0xd037373d);

		TextView tv_noinfo = (TextView) upgradeLayout
				.findViewById(R.id.tv_update_no_info);
		LinearLayout.LayoutParams lltemp = (LinearLayout.LayoutParams) tv_noinfo
				.getLayoutParams();
		lltemp.topMargin = Config.getH(800, ratioH);
		tv_noinfo.setLayoutParams(lltemp);

		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			// Looking up the app's own package normally succeeds; if it throws, info stays null
			// and the text keeps whatever the layout defines.
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info != null) {
			String version = info.versionName;
			// versionName may be null for a package without one, which gets the apology text
			// instead of a version.
			if (version != null) {
				tv_noinfo.setText("当前已是最新版本  V" + version);
			} else {
				tv_noinfo.setText("对不起，无法获得当前版本号！");
			}
		}

		LinearLayout ll_button = (LinearLayout) upgradeLayout
				.findViewById(R.id.ll_upgrade_button);
		LinearLayout.LayoutParams lltemp1 = (LinearLayout.LayoutParams) ll_button
				.getLayoutParams();
		lltemp1.topMargin = Config.getH(130, ratioH);
		ll_button.setLayoutParams(lltemp1);

		Button ok = (Button) upgradeLayout.findViewById(R.id.upgrade_button);
		LinearLayout.LayoutParams lltemp2 = (LinearLayout.LayoutParams) ok
				.getLayoutParams();
		lltemp2.width = Config.getW(550, ratioW);
		lltemp2.height = Config.getH(150, ratioH);
		ok.setLayoutParams(lltemp2);

		Dialog dialog = new Dialog(this.context, R.style.DialogTheme);
		dialog.setContentView(upgradeLayout);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				// Clears the shared state only if this dialog is still the tracked one, so
				// cancelling an older dialog cannot wipe a newer check.
				if (dialogUpgrade == d) {
					update = null;
					dialogUpgrade = null;
				}
			}
		});
		dialog.show();
		// Assigned after show, and the caller reads dialogUpgrade right after this returns to
		// attach the OK button handler, so this assignment must stay in place.
		dialogUpgrade = dialog;
	}

	protected void showNewVersionDialog() {

	}

	/**
	 * Starts a fresh update check: the protocol config supplies result format 0 and the URL from
	 * Config, and the platform tag joins Config.PRE_NAME, the package name, "_" and the channel,
	 * so prefix "P", package "a.b" and channel "c" give "Pa.b_c".
	 */
	private void doUpdate(Context context) {
		CheckUpdate protocol = new CheckUpdate(context,
				new IProtocolConfig() {

					@Override
					public int getResultFormat() {
						Config.logv("xiexie", "getResultFormat");
						return 0;
					}

					@Override
					public String getCheckUpdateProtocolUrl() {
						Config.logv("xiexie", "getCheckUpdateProtocolUrl");
						return Config.getInstance().getProtocolUrl();
					}
				});

		protocol.withPlat(Config.PRE_NAME + context.getPackageName() + "_"
				+ Config.baiduTongjiChannel);
		// Overwrites any earlier update object; callbacks from this check use the field, so they
		// see whichever check started last.
		update = new AppBaseUpdate(context, protocol);

		update
				.setOnAppBaseUpdateOperation(new AppBaseUpdate.OnAppBaseUpdateOperation() {

					@Override
					public boolean shouldDownloadBeforePrompt() {
						Config.logv("xiexie", "shouldDownloadBeforePrompt");
						return true;
					}

					@Override
					public boolean shallOverrideInstalling(String path,
							String apkFileName) {
						Config.logv("xiexie", "shallOverrideInstalling");
						return false;
					}

					@Override
					public void onStorageSpaceIsFull() {
						Config.logv("xiexie", "onStorageSpaceIsFull");
					}

					@Override
					public void onCheckedPrompt(IUpdateModel updateModel) {
						Config.logv("xiexie", "onCheckedPrompt");
					}

					@Override
					public void onNewVersionDialogShow(String desc,
							Boolean hasNewVersionType, String version) {

						// hasNewVersionType is a boxed Boolean, so a null value would throw here
						// when unboxed.
						if (hasNewVersionType) {
							CustomDialog.Builder builder = new CustomDialog.Builder(context);
							// dlg is kept in a field because mHandler and the button listeners use
							// it after this callback returns.
							dlg = builder
									.setTitle(
											context.getResources().getString(
													R.string.is_update))
									.setTitleVersion("版本号：" + version)
									.setMessage(desc.replace("\\n", "\n"))
									.setPositiveButton("确定升级",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Confirming hides the confirm button and reveals
													// the progress area, then starts the download with
													// mHandler receiving progress and dlg passed along.
													positiveButton.setVisibility(View.GONE);
													upgradeProgressLinear
															.setVisibility(View.VISIBLE);
													update.downloadApk(mHandler,dlg);
												}

											})
									.setNegativeButton("取消升级",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dlg.dismiss();
												}
											}).create();
							
							Window dialogWindow = dlg.getWindow();
							WindowManager.LayoutParams lp = dialogWindow
									.getAttributes();
							dialogWindow.setGravity(Gravity.CENTER);
							lp.width = WindowManager.LayoutParams.MATCH_PARENT;
							lp.height = WindowManager.LayoutParams.MATCH_PARENT;

							dlg.getWindow().setBackgroundDrawableResource(
									android.R.color.transparent);

							// The progress views are looked up only after create(), since they
							// belong to the dialog's content; mHandler depends on these fields
							// being set here.
							bar = (ProgressBar) dlg
									.findViewById(R.id.upgrade_download_progressBar);
							tvPercent = (TextView) dlg
									.findViewById(R.id.upgrade_download_percent_tv);
							upgradeProgressLinear = (FrameLayout) dlg
									.findViewById(R.id.upgrade_progress_linear1);
							tvMessage = (TextView) dlg
									.findViewById(R.id.message);
							positiveButton = (Button) dlg
									.findViewById(R.id.positiveButton);
							// Focus goes to the confirm button so a remote or key press lands on
							// it first.
							positiveButton.requestFocus();
							dlg.show();
						} else {
							Config.logv("xiexie", "onNewVersionDialogShow has none new");
							// If the latest-version dialog is already on screen, nothing new is
							// shown and the existing dialog keeps its handler.
							if (dialogUpgrade != null
									&& dialogUpgrade.isShowing()) {
								return;
							}
							Config.logv("xiexie", "onNewVersionDialogShow begin show ");
							showBindDialog();
							Config.logv("xiexie", "onNewVersionDialogShow end show ");
							// Relies on showBindDialog having just set dialogUpgrade; its OK
							// button replaces any default click behavior with the state reset
							// below.
							Button bindSendMessageButton = (Button) dialogUpgrade
									.findViewById(R.id.upgrade_button);

							bindSendMessageButton
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Clears dialogUpgrade and update, which re-enables
											// the upgrade click.
											if (dialogUpgrade != null) {
												dialogUpgrade.dismiss();
												update = null;
												dialogUpgrade = null;
											}
										}

									});

						}
					}
				});
		// Results come back through the callbacks set above, so they must be registered before
		// check runs.
		update.check();

	}


	/**
	 * Builds a full-screen dialog from the mobile-assist layout, scaling its icon and text spacing
	 * by ratioH and ratioW the same way as the other dialogs.
	 */
	private void showMobileAssistDialog() {
		LinearLayout upgradeLayout = (LinearLayout) mInflater.inflate(
				R.layout.settings_mobile_assist_layout, null);
		upgradeLayout.setBackgroundColor(0xe037373d);

		ImageView aicon = (ImageView) upgradeLayout
				.findViewById(R.id.assis_icon);
		LinearLayout.LayoutParams ll_temp = (LinearLayout.LayoutParams) aicon
				.getLayoutParams();
		ll_temp.topMargin = Config.getH(600, ratioH);
		ll_temp.height = Config.getH(430, ratioH);
		ll_temp.width = Config.getW(450, ratioW);
		aicon.setLayoutParams(ll_temp);

		TextView a_tv_title = (TextView) upgradeLayout
				.findViewById(R.id.assis_tv_title);
		LinearLayout.LayoutParams ll_temp1 = (LinearLayout.LayoutParams) a_tv_title
				.getLayoutParams();
		ll_temp1.topMargin = Config.getH(94, ratioH);
		ll_temp1.bottomMargin = Config.getH(104, ratioH);
		a_tv_title.setLayoutParams(ll_temp1);

		TextView a_time = (TextView) upgradeLayout
				.findViewById(R.id.assis_time);
		LinearLayout.LayoutParams ll_temp2 = (LinearLayout.LayoutParams) a_time
				.getLayoutParams();
		ll_temp2.topMargin = Config.getH(40, ratioH);
		a_time.setLayoutParams(ll_temp2);

		Dialog dialog = new Dialog(this.context, R.style.DialogTheme);
		dialog.setContentView(upgradeLayout);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;

		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.show();

	}

	@Override
	public ImageView getBackGroundView() {
		return super.getBackGroundView();
	}


	/**
	 * Views of the new-version dialog and the dialog itself, filled in by onNewVersionDialogShow
	 * and read by mHandler and the confirm button.
	 */
	ProgressBar bar;
	TextView tvPercent;
	TextView tvMessage;
	FrameLayout upgradeProgressLinear;
	LinearLayout chooseButtonLinear;
	Button positiveButton;
	CustomDialog dlg;
}
