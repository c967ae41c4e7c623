/*
 * Plays a video series in an activity. On creation it builds an IPlayInfo from the launching
 * intent and asks it to fetch stream URLs. PlayerHandler receives the results as messages and
 * configures and starts VideoView. VideoView then reports status, buffering, progress and errors
 * through the listener callbacks, which drive the buffer mask, retries, the move to the next URL
 * or next episode, and a set of modal dialogs. Receivers for connectivity, screen-off and finished
 * downloads are registered in onCreate and released in cleanup, which both exitPlayer and
 * onDestroy run; mProgress carries the last position across retries, reconnects and the final
 * sendNotify.
 */
package com.zalveno.player.player;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalveno.player.protocol.IPlayInfo;
import com.zalveno.player.protocol.PlayInfoAssetData;
import com.zalveno.player.protocol.PlayInfoFreeData;
import com.zalveno.player.protocol.PlayInfoKanbaData;
import com.zalveno.player.protocol.PlayInfoPlaybackData;
import com.zalveno.player.protocol.PlayInfoZalveno;
import com.zalveno.update.ZLDownloadServices;
import com.zalveno.player.utils.Tools;
import com.zalveno.qdguanghan.activity.ActivityBase;
import com.selrorix.wodou.R;

import java.lang.ref.WeakReference;

import net.wellenia.ui.DialogWithAd;

public class ZalvenoPlayerActivity extends ActivityBase implements OnOperateInterface, VideoView.OnStatusListener {

	/**
	 * Turns messages from the play-info fetchers and from the activity itself into player actions.
	 * It holds the activity through a WeakReference, so a queued message does not hold it
	 * strongly, and messages that arrive after it has been collected are logged and dropped.
	 */
	public static class PlayerHandler extends Handler {

		/**
		 * These codes share the what space with the PlayInfo* constants in handleMessage, so their
		 * values must stay distinct from those; duplicate case labels would not compile.
		 */
		public static final int MSG_START_PLAY = 1;
		public static final int MSG_START_PLAY_RETRY = 3;
		public static final int MSG_PLAYER_ERROR = 2;

		private WeakReference<ZalvenoPlayerActivity> mPlayerActivity;

		PlayerHandler(ZalvenoPlayerActivity activity) {
			mPlayerActivity = new WeakReference<ZalvenoPlayerActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ZalvenoPlayerActivity activity = mPlayerActivity.get();
			if (activity == null) {
				Tools.log(TAG + " handleMessage() playerActivity is null");
				return;
			}
			// Each fetch-succeeded code starts again from the first URL of the current series,
			// because initVideoView plays getSeriesUrl(mSeriesUrlIndex).
			switch (msg.what) {
			case MSG_START_PLAY:
			case PlayInfoAssetData.MSG_PLAYINFO_ASSET_FETCHURL_SUCCEED:
			case PlayInfoFreeData.MSG_PLAYINFO_FREE_FETCHURL_SUCCEED:
			case PlayInfoPlaybackData.MSG_PLAYINFO_PLAYBACK_FETCHURL_SUCCEED:
			case PlayInfoKanbaData.MSG_PLAYINFO_KANBA_FETCHURL_SUCCEED:
			case PlayInfoZalveno.MSG_PLAYINFO_ZALVENO_FETCHURL_SUCCEED:
				activity.mSeriesUrlIndex = 0;
				activity.initVideoView();
				break;

			// A fetch failure opens a non-recoverable error dialog: the reload button is hidden
			// and cancel exits the player.
			case PlayInfoAssetData.MSG_PLAYINFO_ASSET_FETCHURL_FAILED:
			case PlayInfoFreeData.MSG_PLAYINFO_FREE_FETCHURL_FAILED:
			case PlayInfoPlaybackData.MSG_PLAYINFO_PLAYBACK_FETCHURL_FAILED:
			case PlayInfoKanbaData.MSG_PLAYINFO_KANBA_FETCHURL_FAILED:
			case PlayInfoZalveno.MSG_PLAYINFO_ZALVENO_FETCHURL_FAILED:
				activity.showErrorDialog("播放源请求失败", false, null);
				return;

			// Only shows buffering text while the URL request runs; playback starts later, on the
			// matching succeeded message.
			case PlayInfoFreeData.MSG_PLAYINFO_FREE_FETCHURL_STARTED:
				activity.mPlayMaskEx.showBufferView("正在请求播放源...");
				return;
			case PlayInfoFreeData.MSG_PLAYINFO_FREE_FETCHURL_NOURLS:
				activity.showErrorDialog("播放源请求失败", false, null);
				break;
			// A retry resumes at the last reported position mProgress and skips the prompt.
			case MSG_START_PLAY_RETRY:
				Tools.log("retry to play!!!");
				activity.initVideoView(activity.mProgress, false);
				break;
			case MSG_PLAYER_ERROR:
				activity.showErrorDialog("影片加载失败", false, null);
				break;
			// This code carries its error text in msg.obj, which is cast to String and shown
			// unchanged.
			case PlayInfoAssetData.MSG_PLAYINFO_ASSET_FETCHURL_FAILED_MESSAGE:
				String info = (String) msg.obj;
				activity.showErrorDialog(info, false, null);
				break;
			default:
				break;
			}
		}
	}

	private static final String TAG = "ZalvenoPlayerActivity";

	private VideoView mVideoView = null;
	private PlayMaskEx mPlayMaskEx = null;

	private DialogWithAd networkDialog = null;
	private DialogWithAd exitDialog = null;
	private DialogWithAd pauseDialog = null;
	private DialogWithAd errorDialog = null;
	private DialogWithAd lastReplayDialog = null;

	/**
	 * Becomes true once VideoView reports STATE_PREPARED for the current load; processError uses
	 * it to choose between restarting the view and fetching the URLs again.
	 */
	private boolean mIsInPlayState = false;
	private IPlayInfo mPlayInfo;
	private PlayerHandler mHandler = null;
	private BroadcastReceiver mUpdateReceiver = null;
	
	/**
	 * Index into the current series' URL list; it is reset to 0 on each fetch success and advanced
	 * by playbackCompleted to chain through the URLs in turn.
	 */
	private int mSeriesUrlIndex = 0;
	private int mDuration = 0;
	/**
	 * Last position reported by playProgress, or the seek target of a resume; it is used for
	 * retries, reconnects and sendNotify.
	 */
	private int mProgress = 0;
	/**
	 * Set when the connectivity receiver sees a drop or a network type switch, so the next stable
	 * broadcast reloads playback.
	 */
	private boolean mIsConnectBroken = false;
	/**
	 * Type of the last connected network seen, or -1 until the first connected broadcast arrives.
	 */
	private int mNetworkType = -1;
	private boolean mRegisteredConnctionReceiver = false;
	private boolean mRegisteredPowerReceiver = false;
	private BroadcastReceiver mPowerReceiver;
	/**
	 * Scans every network for a CONNECTED one and compares its type with mNetworkType. For
	 * example, a stored Wi-Fi type followed by a broadcast that shows only mobile connected sets
	 * isChanged, and that change is handled like a drop.
	 */
	private BroadcastReceiver mNetConnectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			boolean isConnect = false;
			boolean isChanged = false;
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				isConnect = false;

			} else {
				NetworkInfo[] networkinfo = manager.getAllNetworkInfo();
				if (networkinfo != null) {
					for (int i = 0; i < networkinfo.length; i++) {
						if (networkinfo[i].getState() == NetworkInfo.State.CONNECTED) {
							isConnect = true;
							// The first connected network seen only records its type and does not
							// count as a change.
							if (-1 == mNetworkType) {
								mNetworkType = networkinfo[i].getType();

							} else {
								if (mNetworkType != networkinfo[i].getType()) {
									isChanged = true;
									mNetworkType = networkinfo[i].getType();
								}
							}
						}
					}
				}
			}

			// On a stable connection after a break, playback reloads at mProgress, unless the user
			// has an exit or pause dialog open; in that case the dialog stays and nothing reloads.
			if (isConnect && !isChanged) {
				if (mIsConnectBroken && !isShowingNoneErrorDialog()) {
					hideAllDialogs();
					mPlayMaskEx.showBufferView();
					initVideoView(mProgress, false);
				}
				mIsConnectBroken = false;
			} else {
				// Only schedules a check; the dialog appears only if Tools.checkNetwork still
				// fails when the delayed runnable runs.
				showNetworkDialog();
				mIsConnectBroken = true;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.wasu_ali_player_activity);
		setViews();// 获取布局xml中的控件.
		registerConnectionReceiver();// 注册网络监听广播.
		registerPowerReceiver();
		registerUpdateReceiver();
		// Must exist before fetchCurrentSeriesUrls, which delivers its results as messages to this
		// handler.
		mHandler = new PlayerHandler(this);

		// A null result means the intent gave no usable play info; the error dialog is then the
		// only outcome and no fetch starts.
		mPlayInfo = PlayInfoFactory.getInstance().createFrom(this, getIntent());
		
		if (mPlayInfo == null) {
			// 提示信息为空
			showErrorDialog("调用信息为空", false, null);
		} else {
			mPlayInfo.fetchCurrentSeriesUrls(mHandler);
			mPlayMaskEx.getLeftSidePanelController().setPlayInfo(mPlayInfo);
			mPlayMaskEx.showBufferView();
		}
	}

	private void startDownloadService(){
		Intent newinIntent = new Intent(this, ZLDownloadServices.class);
		startService(newinIntent);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {

		// Reuses the existing views and handler; playback restarts when the new info's fetch
		// result reaches PlayerHandler.
		mPlayInfo = PlayInfoFactory.getInstance().createFrom(this, intent);
		if (mPlayInfo == null) {
			// 提示信息为空
			showErrorDialog("调用信息为空", false, null);
		} else {
			mPlayInfo.fetchCurrentSeriesUrls(mHandler);
			mPlayMaskEx.getLeftSidePanelController().setPlayInfo(mPlayInfo);
			mPlayMaskEx.showBufferView();
			super.onNewIntent(intent);
		}

	}

	/**
	 * Can run twice, once from exitPlayer and again from onDestroy. The register flags, the nulled
	 * dialogs and the nulled mPlayInfo make the second pass skip what was already released.
	 */
	private void cleanup() {
		mPlayMaskEx.hideBufferView();
		mVideoView.stopPlayback();
		unregisterConnectionReceiver();
		unRegisterPowerReceiver();
		unregisterUpdateReceiver();
		if (networkDialog != null) {
			networkDialog.dismiss();
			networkDialog = null;
		}
		if (exitDialog != null) {
			exitDialog.dismiss();
			exitDialog = null;
		}
		if (pauseDialog != null) {
			pauseDialog.dismiss();
			pauseDialog = null;
		}
		if (errorDialog != null) {
			errorDialog.dismiss();
			errorDialog = null;
		}
		if (lastReplayDialog != null) {
			lastReplayDialog.dismiss();
			lastReplayDialog = null;
		}
		// sendNotify receives the last progress before the info is destroyed and dropped.
		if (mPlayInfo != null) {
			mPlayInfo.sendNotify(mProgress);
			mPlayInfo.destroy();
			mPlayInfo = null;
		}
	}

	/**
	 * A broadcast with result 0 and a non-empty path offers to install the downloaded file; a
	 * missing result reads as -1 and is ignored.
	 */
	private void registerUpdateReceiver(){
		if(mUpdateReceiver == null){
			mUpdateReceiver = new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					int result = intent.getIntExtra("result", -1);
					if(result == 0){
						final String path = intent.getStringExtra("path");
						if(!TextUtils.isEmpty(path)){
							
							final int type = intent.getIntExtra("needUpdateType", -1);
							showUpdateDialog(path,type);
						}
					}
				}
			};
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ZLDownloadServices.DOWNLOAD_RESULT_ACTION);
			registerReceiver(mUpdateReceiver, intentFilter);
		}
	}
	
	private void unregisterUpdateReceiver(){
		if(mUpdateReceiver != null){
			unregisterReceiver(mUpdateReceiver);
			mUpdateReceiver = null;
		}
	}
	
	/**
	 * The dialog cannot be cancelled, so the user must pick a button. With type 2, either choice
	 * finishes the activity, after the install is started or on cancel; other types keep playing.
	 */
	private void showUpdateDialog(final String path,final int type){
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.is_update))
		.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Tools.installApk(ZalvenoPlayerActivity.this, path);
				if(2 == type){
					finish();
				}
			}
		})
		.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(2 == type){
					finish();
				}
			}
		}).setCancelable(false).show();
	}
	
	/**
	 * The key listener returns true, so it consumes every key event dispatched to the video view
	 * itself.
	 */
	private void setViews() {
		mVideoView = (VideoView) findViewById(R.id.player_activity_videoView);
		mVideoView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return true;
			}
		});
		mPlayMaskEx = (PlayMaskEx) findViewById(R.id.player_activity_playMaskEx);
		mPlayMaskEx.setPlayer(this);
		// The seekbar and side panel controllers are added before the activity registers itself in
		// initVideoView, so they receive status changes too.
		mVideoView.addOnStatusListener(mPlayMaskEx.getSeekbarController());
		mVideoView.addOnStatusListener(mPlayMaskEx.getLeftSidePanelController());
	}

	/**
	 * Fresh start for newly fetched URLs: progress resets to 0, the view seeks to the info's own
	 * current position, and the prompt is always shown.
	 */
	private void initVideoView() {
		mIsInPlayState = false;
		mProgress = 0;
		mDuration = 0;
		mVideoView.setVideoClips((int) mPlayInfo.getStartTime(), (int) mPlayInfo.getEndTime());
		mVideoView.setPlayType(mPlayInfo.isLive() ? VideoView.PlayType.LIVE : VideoView.PlayType.VIDEO);
		mVideoView.addOnStatusListener(this);
		mVideoView.setVideoPath(mPlayInfo.getSeriesUrl(mSeriesUrlIndex));		
		mVideoView.seekTo((int)mPlayInfo.getCurrentPosition());
		mVideoView.start();
		mPlayMaskEx.showBufferView();
		mPlayMaskEx.showPrompt();
		mPlayMaskEx.showTvShopping(mPlayInfo.getSaleDetailContent(), 5000);
	}

	/**
	 * Resume variant. mProgress is set to the seek target so that playProgress compares later
	 * positions against it; for example, a retry after failing at 120000 seeks to 120000 and only
	 * hides the buffer once a position above that arrives.
	 */
	private void initVideoView(int progress, boolean showPrompt) {
		
		mIsInPlayState = false;
		mDuration = 0;
		mProgress = progress;
		mVideoView.setVideoClips((int) mPlayInfo.getStartTime(), (int) mPlayInfo.getEndTime());
		mVideoView.setPlayType(mPlayInfo.isLive() ? VideoView.PlayType.LIVE : VideoView.PlayType.VIDEO);
		mVideoView.addOnStatusListener(this);
		mVideoView.setVideoPath(mPlayInfo.getSeriesUrl(mSeriesUrlIndex));
		mVideoView.seekTo(progress);
		mVideoView.start();
		mPlayMaskEx.showBufferView();
		mPlayMaskEx.showTvShopping(mPlayInfo.getSaleDetailContent(), 5000);
		if (showPrompt) {
			mPlayMaskEx.showPrompt();
		}
	}

	/**
	 * The show methods for the exit, pause, network and error dialogs all check this, so none of
	 * them opens while another of those four is visible; the replay dialog is not counted.
	 */
	private boolean isShowingDialog() {
		return (exitDialog != null && exitDialog.isShowing()) || (pauseDialog != null && pauseDialog.isShowing()) || (networkDialog != null && networkDialog.isShowing()) || (errorDialog != null && errorDialog.isShowing());
	}

	/**
	 * Groups the network and error dialogs that playProgress clears once playback moves forward
	 * again.
	 */
	private boolean isShowingErrorDialog() {
		return (networkDialog != null && networkDialog.isShowing()) || (errorDialog != null && errorDialog.isShowing());
	}

	/**
	 * Exit and pause dialogs mean the user is mid-choice; the connectivity receiver will not
	 * reload under them.
	 */
	private boolean isShowingNoneErrorDialog() {
		return (exitDialog != null && exitDialog.isShowing()) || (pauseDialog != null && pauseDialog.isShowing());
	}

	/**
	 * The replay dialog is left alone here; only cleanup dismisses it.
	 */
	private void hideAllDialogs() {
		Dialog[] dialogs = new Dialog[] { exitDialog, pauseDialog, networkDialog, errorDialog };
		for (int i = 0; i < dialogs.length; i++) {
			Dialog d = dialogs[i];
			if (d != null && d.isShowing()) {
				d.dismiss();
			}
		}
	}

	interface IRecoverCallback {
		void recover();
	}

	/**
	 * One instance is reused, but the listeners are rebuilt on each call so that recoverable and
	 * callback match this error. If another dialog is already showing, this error is not
	 * displayed.
	 */
	private void showErrorDialog(String error, final boolean recoverable, final IRecoverCallback callback) {
		if (!isShowingDialog()) {
			if (errorDialog == null) {
				errorDialog = new DialogWithAd(this);
				errorDialog.setLeftBottomContentView(R.layout.viewstub_dialog_error);
			}
			// Without recovery, only the cancel button remains, and it exits the player.
			errorDialog.getOkButton().setVisibility(recoverable ? View.VISIBLE : View.GONE);
			errorDialog.getOkButton().setText("重新加载");
			errorDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (recoverable && callback != null) {
						callback.recover();
					}
					errorDialog.dismiss();
				}
			});
			errorDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					errorDialog.dismiss();
					exitPlayer();
				}
			});
			errorDialog.getCancelButton().setText("取消");
			errorDialog.setOnCancelActionView(errorDialog.getCancelButton());
			TextView tv = (TextView) errorDialog.findViewById(R.id.textView);
			tv.setText(error);
			errorDialog.show();
		}
	}

	/**
	 * The cancel button is labelled as exit and ends the player; the ok button only dismisses and
	 * is set as the cancel action view.
	 */
	private void showExitDialog() {
		if (!isShowingDialog()) {
			exitDialog = null;
			if (exitDialog == null) {
				exitDialog = new DialogWithAd(this);
				exitDialog.getOkButton().setText("取消");
				exitDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						exitDialog.dismiss();
					}
				});
				exitDialog.getCancelButton().setText("退出");
				exitDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						exitDialog.dismiss();
						exitPlayer();
					}
				});
				exitDialog.setLeftBottomContentView(R.layout.viewstub_dialog_exit);
				exitDialog.setOnCancelActionView(exitDialog.getOkButton());
			}
			exitDialog.setCancelButtonSelected();
			exitDialog.show();
		}
	}

	/**
	 * Built once and reused. Continue dismisses and resumes through start(); the cancel button
	 * exits.
	 */
	private void showPauseDialog() {
		if (!isShowingDialog()) {
			if (pauseDialog == null) {
				pauseDialog = new DialogWithAd(this);

				pauseDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pauseDialog.dismiss();
						start();
					}
				});
				pauseDialog.getOkButton().setText("继续");

				pauseDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pauseDialog.dismiss();
						exitPlayer();
					}
				});
				pauseDialog.getCancelButton().setText("退出");

				pauseDialog.setLeftBottomContentView(R.layout.viewstub_dialog_pause);
				pauseDialog.setOnCancelActionView(pauseDialog.getOkButton());
			}
			pauseDialog.setOkButtonSelected();
			pauseDialog.show();
		}
	}

	private void showNetworkDialog() {
		showNetworkDialogDelay(5000);
	}

	/**
	 * Runs on mHandler after the delay and checks the network again, so a short drop recovered
	 * within the delay shows nothing. Both buttons end in exitPlayer; the ok button first calls
	 * Tools.openNetworkUseage.
	 */
	private void showNetworkDialogDelay(long delayMillis) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!Tools.checkNetwork(ZalvenoPlayerActivity.this)) {
					if (!isShowingDialog()) {
						if (networkDialog == null) {
							networkDialog = new DialogWithAd(ZalvenoPlayerActivity.this);
							networkDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Tools.openNetworkUseage(ZalvenoPlayerActivity.this);
									networkDialog.dismiss();
									exitPlayer();
								}
							});
							networkDialog.getOkButton().setText("设置");
							networkDialog.getCancelButton().setText("退出");
							networkDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									networkDialog.dismiss();
									exitPlayer();
								}
							});
							networkDialog.setOnCancelActionView(networkDialog.getCancelButton());
							networkDialog.setLeftBottomContentView(R.layout.viewstub_dialog_network_error);
						}
						networkDialog.show();
					}
				}
			}
		}, delayMillis);
	}

	/**
	 * Builds a new dialog on each call. It is kept in lastReplayDialog only so that cleanup can
	 * dismiss it. Replay restarts at position 0 with the prompt.
	 */
	public void showReplayDialog() {
		final DialogWithAd replayDialog = new DialogWithAd(this);
		lastReplayDialog = replayDialog;
		replayDialog.getOkButton().setText("重播");
		replayDialog.getOkButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initVideoView(0, true);
				replayDialog.dismiss();
			}
		});
		replayDialog.getCancelButton().setText("退出");
		replayDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitPlayer();
				replayDialog.dismiss();
			}
		});
		replayDialog.setOnCancelActionView(replayDialog.getCancelButton());
		replayDialog.show();
	}

	/**
	 * For live content, the navigation and media keys listed go straight to the default handling,
	 * skipping the mask and pause logic.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mPlayInfo != null && mPlayInfo.isLive()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			case KeyEvent.KEYCODE_MEDIA_NEXT:
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			case KeyEvent.KEYCODE_MEDIA_REWIND:
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				return super.onKeyDown(keyCode, event);
			}
		}

		// While playing, and always for volume and mute keys, PlayMaskEx gets the first chance to
		// consume the key; center, enter and play/pause then pause playback and open the pause
		// dialog.
		if ((mVideoView != null && mVideoView.isPlaying()) || KeyEvent.KEYCODE_VOLUME_UP == keyCode || KeyEvent.KEYCODE_VOLUME_DOWN == keyCode || KeyEvent.KEYCODE_VOLUME_MUTE == keyCode || KeyEvent.KEYCODE_MUTE == keyCode) {
			if (mPlayMaskEx.onShield(event)) {
				return true;
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				pause();
				showPauseDialog();
				return true;
			}
		}
		// Back always opens the exit dialog, whether or not playback is running.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			showExitDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The flag keeps the receiver from being registered twice and lets unregister skip the
	 * receiver when it is not registered; Android throws if an unregistered receiver is removed.
	 */
	private void registerConnectionReceiver() {
		if (!mRegisteredConnctionReceiver) {
			mRegisteredConnctionReceiver = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(mNetConnectReceiver, filter);
		}
	}

	private void unregisterConnectionReceiver() {
		if (mRegisteredConnctionReceiver) {
			unregisterReceiver(mNetConnectReceiver);
			mRegisteredConnctionReceiver = false;
		}
	}

	/**
	 * Turning the screen off exits the player entirely, through cleanup and finish.
	 */
	private void registerPowerReceiver() {
		if (!mRegisteredPowerReceiver) {
			mRegisteredPowerReceiver = true;
			mPowerReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (Intent.ACTION_SCREEN_OFF.equals(action)) {
						Tools.log(TAG + " 待机广播...");
						exitPlayer();
					}
				}
			};
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			registerReceiver(mPowerReceiver, filter);
		}
	}

	private void unRegisterPowerReceiver() {
		if (mRegisteredPowerReceiver) {
			if (mPowerReceiver != null) {
				try {
					unregisterReceiver(mPowerReceiver);
				} catch (Exception e) {
				}
			}

			mRegisteredPowerReceiver = false;
		}
	}

	/**
	 * Shows buffering when the removed view leaves the video not playing.
	 */
	@Override
	public void remove(View view) {
		if (mVideoView != null && !mVideoView.isPlaying()) {
			mPlayMaskEx.showBufferView();
		}
	}

	@Override
	public void playEpisode(int index) {
	}

	/**
	 * Switches episodes. The fetch starts only if the info accepts the index, and its success
	 * message then resets the URL index and starts playback.
	 */
	@Override
	public void play(int index) {
		mPlayMaskEx.showBufferView();
		if (mVideoView != null && mVideoView.isPlaying()) mVideoView.stopPlayback();
		if (mPlayInfo != null && mPlayInfo.setCurrentSeriesIndex(index)) {
			mPlayInfo.fetchCurrentSeriesUrls(mHandler);
		}
	}

	@Override
	public void start() {
		mVideoView.start();
	}

	@Override
	public void seekTo(int seek) {
		if (!isFinishing()) {
			mPlayMaskEx.showBufferView();
			mVideoView.seekTo(seek);
		}
	}

	@Override
	public void pause() {
		if (mVideoView != null) mVideoView.pause();
	}
	
	/**
	 * Chains through the series' URLs before moving on. For example, with 3 URLs, the end of the
	 * first raises the index to 1 and plays the next URL. After the third the index is 3, so the
	 * next episode plays if auto-play is on and the index is accepted; otherwise the replay dialog
	 * opens.
	 */
	@Override
	public void playbackCompleted() {
		mVideoView.stopPlayback();
		mPlayMaskEx.hideAll();
		mIsInPlayState = false;
		mProgress = 0;
		if (++mSeriesUrlIndex < mPlayInfo.getSeriesUrlCount()) {
			initVideoView();
		} else {
			int currIndex = mPlayInfo.getCurrentSeriesIndex();
			if(mPlayInfo.shouldAutoPlayNext() && mPlayInfo.setCurrentSeriesIndex(currIndex + 1) ) {
				play(currIndex + 1);
			}else{
				showReplayDialog();
			}
		}
	}

	@Override
	public void exitPlayer() {
		cleanup();
		finish();
	}

	/**
	 * With the network up, prepared content is simply restarted, while content that was never
	 * prepared has its URLs fetched again; with no network, the delayed network check runs.
	 */
	@Override
	public void processError() {
		if (Tools.checkNetwork(this)) {
			if (mIsInPlayState) {
				mVideoView.start();
			} else {
				mPlayMaskEx.showBufferView();
				if (mPlayInfo != null)
					mPlayInfo.fetchCurrentSeriesUrls(mHandler);
			}
		} else {
			showNetworkDialog();
		}
	}

	/**
	 * Both prepared and seek-complete hide the buffer, but only prepared marks the play state,
	 * which processError relies on.
	 */
	@Override
	public void playStatus(int status) {
		switch (status) {
		case VideoView.STATE_PREPARED:
		case VideoView.STATE_SEEK_COMPLETE:
			if(status == VideoView.STATE_PREPARED) mIsInPlayState = true;
			mPlayMaskEx.hideBufferView();
			break;
		case VideoView.STATE_PLAYBACK_COMPLETED:
			playbackCompleted();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Buffering with no network shows the delayed network dialog instead of the spinner; the end
	 * of buffering dismisses any network dialog.
	 */
	@Override
	public void playBuffer(boolean isBuffer) {
		if (isBuffer) {
			if (Tools.checkNetwork(this)) {
				mPlayMaskEx.showBufferView();
			} else {
				showNetworkDialog();
			}
		} else {
			mPlayMaskEx.hideBufferView();
			if (networkDialog != null) {
				networkDialog.dismiss();
			}
		}
	}

	/**
	 * Returns true to mark the error as handled. If the info asks for retries, it retries at once;
	 * otherwise a recoverable error dialog posts the same retry when reload is pressed.
	 */
	@Override
	public boolean playError(int framework_err, int impl_err) {
		if (mPlayInfo != null && mPlayInfo.shouldRetryOnError()) {
			mHandler.sendEmptyMessage(PlayerHandler.MSG_START_PLAY_RETRY);
		} else {
			showErrorDialog("影片加载失败", true, new IRecoverCallback() {

				@Override
				public void recover() {
					mHandler.sendEmptyMessage(PlayerHandler.MSG_START_PLAY_RETRY);
				}
			});
		}
		return true;
	}

	/**
	 * Only forward movement counts as recovery: with mProgress 5000, a report of 5200 hides the
	 * buffer and clears the error and network dialogs, while 4800 after a backward seek does not.
	 */
	@Override
	public void playProgress(int currentPosition, int duration, int currentBuffer) {
		if (currentPosition > mProgress) {
			mPlayMaskEx.hideBufferView();
			if (isShowingErrorDialog()) {
				hideAllDialogs();
			}
		}

		mDuration = duration;
		mProgress = currentPosition;
	}

	/**
	 * Returns null when no play info is loaded.
	 */
	@Override
	public String getProgramName() {
		return mPlayInfo != null ? mPlayInfo.getSeriesName() : null;
	}

	@Override
	public int getCurrentEpisode() {
		// Returns -1 when no play info is loaded.
		return mPlayInfo != null ? mPlayInfo.getCurrentSeriesIndex() : -1;
	}

	@Override
	public String getProgramId() {
		return mPlayInfo != null ? mPlayInfo.getSeriesId() : null;
	}

	@Override
	protected void onDestroy() {
		cleanup();
		super.onDestroy();
	}

	/**
	 * Replaces the play info; playback resumes when its fetch result reaches PlayerHandler.
	 */
	@Override
	public void play(IPlayInfo info) {
		if (info != null) {
			if (mVideoView != null && mVideoView.isPlaying()) mVideoView.stopPlayback();
			mPlayInfo = info;
			mPlayInfo.fetchCurrentSeriesUrls(mHandler);
		}
	}

	@Override
	public int getVideType() {
		// Returns -1 when no play info is loaded.
		return mPlayInfo != null ? mPlayInfo.getShowType() : -1;
	}

	@Override
	public boolean isSeekable() {
		// Seeking is allowed unless the loaded info is live, including when none is loaded.
		return !(mPlayInfo != null && mPlayInfo.isLive());
	}
}
