/*
 * Shows a volume bar in the player footer and maps the remote's volume and mute keys onto the
 * system music stream. dispatchKeyEvent changes currVolume on a 0–20 scale, and setVolume(int)
 * copies it to the seek bar and scales it to the stream's own maximum. The mute flag and the level
 * saved before muting live in private shared preferences, so each key handler re-reads them. A
 * toggle that unmutes restores the saved level, while a volume key pressed during mute starts
 * again from 0. One 7-second Timer, restarted on every key and on show, hides this view and the
 * prompt header through mMask, which is set in onShow.
 */
package com.zalveno.player.player.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.zalveno.player.player.PlayMaskEx;
import com.zalveno.qdguanghan.Config;
import com.zalveno.tvui.widget.ViewAnimatorEx;
import com.selrorix.wodou.R;

import java.util.Timer;
import java.util.TimerTask;

public class VolumeController extends FooterController implements
		PlayMaskEx.IPlayMaskExChildView, ViewAnimatorEx.IViewAnimatorExChildView {

	public static final int ID = 123450002;

	private static final String VOLUME_PREF = "volume_pref";
	private static final String VOLUME_PREF_VALUE = "volume_pref_value";
	private static final String VOLUME_PREF_MUTE = "volume_pref_mute";
	/**
	 * Scale of the seek bar, independent of how many steps the system stream has; values are
	 * converted both ways by rounding.
	 */
	private static final int VOLUME_MAX = 20;
	private static final int VOLUME_DELTA = 1;
	private static final int VOLUME_MIN = 0;

	private Timer mTimer = null;
	private PlayMaskEx mMask = null;
	private SeekBar mVolumeBar = null;
	private int currVolume = 0;
	private AudioManager audioManager=null;
	private float SYSTEM_MAX_VOLUME;
	/**
	 * True from a volume key's first ACTION_DOWN until its onKeyUp, so key repeats while the key
	 * is held can be throttled.
	 */
	private boolean isContinuesPress = false;
	private long lastKeyDownTimeStamp = 0L;
	/**
	 * Minimum gap in milliseconds between two volume steps while a key is held.
	 */
	private static final long KEY_PRESS_SHRESHHOLD = 200L;

	public VolumeController(Context context) {
		super(context);
		init(context);
	}

	public VolumeController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public VolumeController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Runs after the superclass constructor, so the layout must already contain volume_seekbar;
	 * the context must be an Activity, since the cast throws otherwise.
	 */
	private void init(Context context) {
		this.setId(ID);
		mVolumeBar = (SeekBar) findViewById(R.id.volume_seekbar);
		mVolumeBar.setMax(VOLUME_MAX);
		mVolumeBar.setKeyProgressIncrement(VOLUME_DELTA);
		this.setFocusable(true);
		Activity activity = (Activity) context;
		if (activity != null) {
			// Makes the hardware volume keys act on the music stream, the same stream this class
			// sets.
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		// 实例化AudioManager对象
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		SYSTEM_MAX_VOLUME = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Converts the system level to the 0–20 scale, rounding to the nearest step: with a stream
		// max of 15 and level 7, 7 / 15 * 20 = 9.33 gives 9.
		currVolume = Math.round(((float) currVolume / SYSTEM_MAX_VOLUME) * VOLUME_MAX);

		boolean mute = getContext().getSharedPreferences(VOLUME_PREF, Context.MODE_PRIVATE)
				.getBoolean(VOLUME_PREF_MUTE, false);
		// Re-applies the stored mute state without restoring; if muted, the current level is saved
		// again as the restore value and the stream is set to 0.
		setMute(mute, false);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events are handled here; every key-up and every unlisted key goes to the
		// superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			int factor = 1;
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				// No break: falls through to the volume-up case with a negative step.
				factor = -1;
			case KeyEvent.KEYCODE_VOLUME_UP:
				// 音量调节
				timer();
				boolean mute = getContext().getSharedPreferences(VOLUME_PREF, Context.MODE_PRIVATE)
						.getBoolean(VOLUME_PREF_MUTE, false);
				Config.logi("VolumeController", "mute: " + mute);
				// Any volume key clears mute without restoring the saved level, so from a muted 0
				// a volume-up gives 1.
				if (mute) {
					setMute(false, false);
				}
				boolean isVolumeChange = false;
				// 防止长按情况下每个按键都是处理。请从keyUp之后，在下一个keyCode处理,ACTION_DOWN
				if (!isContinuesPress) {
					isVolumeChange = true;
					lastKeyDownTimeStamp = System.currentTimeMillis();
				} else if (KEY_PRESS_SHRESHHOLD < (System.currentTimeMillis() - lastKeyDownTimeStamp)) {
					isVolumeChange = true;
					lastKeyDownTimeStamp = System.currentTimeMillis();
				}
				if (isVolumeChange && currVolume >= VOLUME_MIN && currVolume <= VOLUME_MAX) {
					// Clamps to 0..20; at 20 a volume-up gives 21, clamped back to 20, which
					// equals currVolume, so the stream is not touched.
					int tempVolume = currVolume + factor * VOLUME_DELTA;
					tempVolume = Math.min(VOLUME_MAX, tempVolume);
					tempVolume = Math.max(VOLUME_MIN, tempVolume);
					if (currVolume != tempVolume) {
						currVolume = tempVolume;
						Config.logi("test", "currVolume: " + currVolume);
						setVolume(currVolume);
					}
				}
				// Set after the first press, so the next ACTION_DOWN before onKeyUp counts as a
				// repeat.
				isContinuesPress = true;
				return true;
			case KeyEvent.KEYCODE_VOLUME_MUTE:
				// 静音
			case KeyEvent.KEYCODE_MUTE:
				// Mute键
				toggleMute();
				timer();
				return true;
			case KeyEvent.KEYCODE_BACK:
				cancelTimer();
				// Back cancels the pending auto-hide before hiding at once, so the timer cannot
				// fire on views that are already hidden.
				mMask.hideViews(ID, PromptHeader.ID);
				return true;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Clears the held-key state so the next press of either volume key takes effect at once;
	 * volume key-ups are consumed here.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		Config.logi("test", "onKeyUp keyCode: " + keyCode);
		switch (keyCode) {
		 case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// 音量调节
			isContinuesPress = false;
			return true;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}

	private void setVolume(int value) {
		// Moves the bar first, then sets the stream with flag 0, so the system shows no volume UI
		// of its own.
		mVolumeBar.setProgress(value);
		// Rounds to the nearest system step: with a stream max of 15, bar value 9 gives 9 / 20 * 15 =
		// 6.75, so 7.
		float temp = (((float) value / VOLUME_MAX));
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				Math.round(SYSTEM_MAX_VOLUME * temp), 0);
	}

	public void toggleMute() {
		boolean mute = getContext().getSharedPreferences(VOLUME_PREF, Context.MODE_PRIVATE)
				.getBoolean(VOLUME_PREF_MUTE, false);		
		setMute(!mute, true);
	}

	private void setMute(boolean mute, boolean needRecover) {
		setVolume(mute, needRecover);
	}
	
	/**
	 * Writes the mute flag and, when muting, the level to restore, then applies the level; the
	 * commit comes last and is written synchronously.
	 */
	private void setVolume(boolean mute, boolean needRecover) {
		// 作禁音，保存值为静音，保存当前音量,但是要记录下当前音量的值
		SharedPreferences sp = getContext().getSharedPreferences(VOLUME_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(VOLUME_PREF_MUTE, mute);
		if (mute) {
			editor.putInt(VOLUME_PREF_VALUE, currVolume);
			// 禁音
			currVolume = VOLUME_MIN;
			// Grays the bar out while muted.
			enableVolume(false);
		} else {
			if (needRecover) {
				// Falls back to the current level if no restore value was ever saved.
				currVolume = sp.getInt(VOLUME_PREF_VALUE, currVolume);
			}
			enableVolume(true);
		}
		Config.logi("VolumeController", "currVolume: " + currVolume);
		setVolume(currVolume);
		editor.commit();
	}

	/**
	 * Swaps the bar's drawables between the normal and gray sets, then re-applies max, step and a
	 * full secondary progress, and requests layout so the new drawables are measured.
	 */
	public void enableVolume(boolean enable) {
		Drawable seekBar_bg = null;
		Drawable seekBar_thumb = null;
		if (enable) {
			seekBar_bg = this.getResources().getDrawable(
					R.drawable.volume_seekbar);
			seekBar_thumb = this.getResources().getDrawable(
					R.drawable.volume_thumb);

		} else {
			seekBar_bg = this.getResources().getDrawable(
					R.drawable.volume_seekbar_gray);
			seekBar_thumb = this.getResources().getDrawable(
					R.drawable.volume_thumb_gray);
		}
		mVolumeBar.setProgressDrawable(seekBar_bg);
		mVolumeBar.setThumb(seekBar_thumb);
		mVolumeBar.setThumbOffset(0);
		mVolumeBar.setSecondaryProgress(VOLUME_MAX);
		mVolumeBar.setMax(VOLUME_MAX);
		mVolumeBar.setKeyProgressIncrement(VOLUME_DELTA);
		mVolumeBar.requestLayout();
	}

	public int getViewStubResId() {
		return R.layout.viewstub_controller_volume;
	}

	/**
	 * True for exactly the five keys that dispatchKeyEvent consumes on key-down.
	 */
	public boolean onShield(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_VOLUME_MUTE:
		case KeyEvent.KEYCODE_MUTE:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			return true;
		default:
			return false;
		}
	}
	
	public void onShow(ViewAnimatorEx mask) {
		super.onShow(mask);
		// Only the first PlayMaskEx passed in is kept; later calls leave mMask unchanged.
		if (mMask == null && mask instanceof PlayMaskEx) {
			mMask = (PlayMaskEx) mask;
		}
		this.requestFocus();
		timer();
	}

	public void onHide(ViewAnimatorEx mask) {
		super.onHide(mask);
	}

	/**
	 * Cancels any pending timer before scheduling a new one, so at most one hide is pending.
	 */
	private void timer() {
		final long timer_duration = 7 * 1000;
		cancelTimer();
		final Timer timer = new Timer();
		mTimer = timer;
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Clears the field only if no newer timer has replaced this one, so a restart made
				// meanwhile is not lost.
				if (mTimer == timer) mTimer = null;
				// Runs on the Timer thread, so the hide is posted to the view's UI thread; a view
				// that is already hidden is left alone.
				if (getVisibility() == View.VISIBLE) {
					VolumeController.this.post(new Runnable() {
						@Override
						public void run() {
							mMask.hideViews(ID, PromptHeader.ID);
						}
					});
				}
			}
		}, timer_duration);
	}

	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
}
