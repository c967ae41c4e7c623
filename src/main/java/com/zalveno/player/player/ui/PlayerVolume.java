/*
 * Volume overlay that mirrors the music stream volume on a 0 to 100 SeekBar and changes it with
 * the volume and mute keys. initLayout() inflates the layout, focuses the bar, syncs it and starts
 * a three-second timer. Every key reaching onKey() restarts that timer, and when it expires on a
 * visible panel the view removes itself through the OnOperateInterface set by
 * setOnOperateInterface(). Each change goes to AudioManager first, and setVolume() then reads the
 * stream back, so the bar shows the system level rather than its own count.
 */
package com.zalveno.player.player.ui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.zalveno.player.player.OnOperateInterface;
import com.zalveno.player.player.PlayMask;
import com.selrorix.wodou.R;

import java.util.Timer;
import java.util.TimerTask;

public class PlayerVolume extends LinearLayout implements PlayMask.OnShieldInterface,
		View.OnKeyListener {
	private SeekBar mProgressBar = null;
	private AudioManager mAudioManager = null;
	private Timer mTimer = null;
	private OnOperateInterface mOnOperateInterface = null;

	public PlayerVolume(Context context) {
		super(context);
		initLayout();
	}

	public PlayerVolume(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	private void initLayout() {
		mAudioManager = (AudioManager) getContext().getSystemService(
				Context.AUDIO_SERVICE);
		LayoutInflater.from(getContext()).inflate(R.layout.player_volume, this);

		mProgressBar = (SeekBar) findViewById(R.id.player_volume_progress);

		if (mProgressBar != null) {
			mProgressBar.setMax(100);
			// Step of one; left and right are consumed in onKey(), so only setVolume() moves the
			// bar.
			mProgressBar.setKeyProgressIncrement(1);
			mProgressBar.requestFocus();
			// Focus is requested at once and again 10 ms later, so the bar can receive the volume
			// keys through its key listener.
			mProgressBar.postDelayed(new Runnable() {
				@Override
				public void run() {
					mProgressBar.requestFocus();
				}
			}, 10);

			mProgressBar.setOnKeyListener(this);
		}

		setVolume();
		// Starting the timer here means the panel is removed after three seconds even if no key
		// arrives, so setOnOperateInterface() must be called before then.
		timer();
	}

	private void mute() {
		// ADJUST_TOGGLE_MUTE came with API 23; older platforms refuse it as a bad direction.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_TOGGLE_MUTE, 0);
		}
		setVolume();
	}

	private void addition() {
		mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_RAISE, 0);
		setVolume();
	}

	private void lower() {
		mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_LOWER, 0);
		setVolume();
	}

	private void setVolume() {
		float maxVolume = (float) mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float currentVolume = (float) mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Example: level 7 of 15 gives 7 / 15 * 100 = 46.67, which is truncated to 46.
		float pos = currentVolume / maxVolume * (float) mProgressBar.getMax();
		mProgressBar.setProgress((int) pos);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;
		// Any key event, including key-up, restarts the countdown.
		timer();
		if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			lower();
			ret = true;
		} else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			addition();
			ret = true;
		} else if (KeyEvent.KEYCODE_MUTE == keyCode
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			mute();
			ret = true;
		} else if ((KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Left and right are consumed without any change, so the SeekBar does not move away
			// from the real volume.
			ret = true;
		}
		return ret;
	}

	private void timer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		final Timer timer = new Timer();
		mTimer = timer;
		mTimer.schedule(new TimerTask() {
			public void run() {
				if (PlayerVolume.this.getVisibility() == VISIBLE) {
					post(new Runnable() {
						public void run() {
							// This check runs on the UI thread: a timer that a later key press has
							// replaced is ignored here, so only the newest countdown removes the
							// panel.
							if (mTimer != timer) {
								return;
							}
							mTimer = null;
							mOnOperateInterface.remove(PlayerVolume.this);
						}
					});
				}
			}
		}, 3000);
	}

	public void setOnOperateInterface(OnOperateInterface onOperateInterface) {
		mOnOperateInterface = onOperateInterface;
	}

	@Override
	public boolean onShield(KeyEvent event) {
		return true;
	}
}
