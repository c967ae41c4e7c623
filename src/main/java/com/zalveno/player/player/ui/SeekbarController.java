/*
 * Drives the playback seek bar and its time labels. While no seek is pending, playProgress from
 * the video view moves the bar; seek keys instead move it 30 seconds at a time. A key down sets
 * mProgressLock and moves only the bar. The matching key up posts a message that, one second
 * later, seeks the player or reports completion and clears the lock, so a run of presses ends in a
 * single seek. Showing the view takes focus and starts a seven-second timer that hides it and the
 * prompt header; each seek key press restarts that timer.
 */
package com.zalveno.player.player.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalveno.player.player.PlayMaskEx;
import com.zalveno.player.player.VideoView;
import com.zalveno.tvui.widget.ViewAnimatorEx;
import com.selrorix.wodou.R;

import java.util.Formatter;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放进度条控制
 * 
 */
public class SeekbarController extends FooterController implements
		PlayMaskEx.IPlayMaskExChildView, ViewAnimatorEx.IViewAnimatorExChildView, VideoView.OnStatusListener {

	public static final int ID = 123450003;

	private static final int SEEK_DELTA = 30000;// 每次快进/快退的进度条幅度
	private static final int SEEK_DELAY = 1000;// 延迟时间
	private static final int MSG_DELAYED_SEEK = 1;
	private static final int MSG_DELAYED_COMPLETE = 2;
	private Timer mTimer = null;
	private PlayMaskEx mMask = null;
	private SeekBar mProgressBar = null;
	private TextView mCurrentTimeTv = null;// 当前播放时间
	private TextView mDurationTimeTv = null;// 总播放时间
	/**
	 * Set while a key-driven seek is pending; it stops playProgress from overwriting the bar until
	 * the delayed message runs.
	 */
	private boolean mProgressLock = false;
	private int mDuration = 0;
	private int mPosition = 0;

	/**
	 * Handler on the thread that builds the view; it runs the delayed seek or completion and then
	 * releases the progress lock. With no mPlayer the message is dropped and the lock keeps its
	 * value.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mPlayer != null) {
				if (msg.what == MSG_DELAYED_SEEK) {
					int newPos = (Integer) msg.obj;
					mPlayer.seekTo(newPos);
					mProgressLock = false;
				} else if (msg.what == MSG_DELAYED_COMPLETE) {
					mPlayer.playbackCompleted();
					mProgressLock = false;
				}
			}
		}
	};

	public SeekbarController(Context context) {
		super(context);
		init(context);
	}

	public SeekbarController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public SeekbarController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setId(ID);
		mProgressBar = (SeekBar) findViewById(R.id.progress_seekbar);
		mCurrentTimeTv = (TextView) findViewById(R.id.current_time);
		mDurationTimeTv = (TextView) findViewById(R.id.duration_time);

		setFocusable(true);
		setFocusableInTouchMode(true);

	}

	@Override
	public void onShow(ViewAnimatorEx mask) {
		super.onShow(mask);
		if (mMask == null && mask instanceof PlayMaskEx)
			mMask = (PlayMaskEx) mask;
		requestFocus();
		// The hide timer starts only after mMask is set, since the timer's task calls it.
		timer();
	}

	@Override
	public void onHide(ViewAnimatorEx mask) {
		super.onHide(mask);
		clearFocus();
	}

	private void timer() {
		cancelTimer();
		final Timer timer = new Timer();
		mTimer = timer;
		// Runs on the Timer thread, so the hide is posted back to the view's thread; it is skipped
		// if the view is no longer visible.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				if (getVisibility() == View.VISIBLE) {
					post(new Runnable() {
						@Override
						public void run() {
							mMask.hideViews(ID, PromptHeader.ID);
						}
					});
				}
			}
		}, 7000);
	}

	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Labels change only once a duration is known; setProgress stores mDuration before calling
	 * this, so the check sees the new value.
	 */
	private void setTextPrograss(int current, int duration) {
		if (mDuration > 0) {
			mCurrentTimeTv.setText(stringForTime(current));
			mDurationTimeTv.setText(stringForTime(duration));
		}
	}

	/**
	 * Example: 3725000 ms gives 3725 s, split into 1 h, 2 min and 5 s, so "1:02:05"; 125000 ms has
	 * no hours and gives "02:05".
	 */
	private String stringForTime(int timeMs) {
		int totalSeconds = (int) (timeMs / 1000F);
		int seconds = (int) (totalSeconds % 60F);
		int minutes = (int) ((totalSeconds / 60F) % 60F);
		int hours = (int) (totalSeconds / ((float) 3600));
		StringBuilder sb = new StringBuilder();
		Formatter ft = new Formatter(sb, Locale.getDefault());
		sb.setLength(0);
		return hours > 0 ? ft.format("%d:%02d:%02d", hours, minutes, seconds)
				.toString() : ft.format("%02d:%02d", minutes, seconds)
				.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int posOrNeg = 1;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
		case KeyEvent.KEYCODE_MEDIA_REWIND:
			posOrNeg = -1;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_MEDIA_NEXT:
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			posOrNeg = 1;
			break;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_MEDIA_NEXT:
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
		case KeyEvent.KEYCODE_MEDIA_REWIND:
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			// With no duration yet the key is still consumed, but the bar does not move.
			if (mDuration != 0) {
				timer();
				mProgressLock = true;
				// Dropping pending messages means only the last press of a run leads to a seek.
				mHandler.removeMessages(MSG_DELAYED_SEEK);
				mHandler.removeMessages(MSG_DELAYED_COMPLETE);
				int seekbarPos = mProgressBar.getProgress();
				// Example: at 100000 with duration 120000, right gives 130000, which setProgress
				// clamps to 120000; left at 20000 gives -10000, clamped to 0.
				seekbarPos += (posOrNeg) * SEEK_DELTA;
				setProgress(seekbarPos, mProgressBar.getMax());
			}

			return true;
		case KeyEvent.KEYCODE_BACK:
			cancelTimer();
			mMask.hideViews(ID, PromptHeader.ID);
			return true;
		default:
			return false;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key ups arriving while no seek is pending are not consumed here.
		if (!mProgressLock) {
			return false;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_MEDIA_NEXT:
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
		case KeyEvent.KEYCODE_MEDIA_REWIND:
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
			// A bar moved to the end reports playback completion instead of seeking, as in the
			// 120000 of 120000 case above.
			if (mPosition >= mDuration && mDuration != 0) {
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_DELAYED_COMPLETE, mPosition),
						SEEK_DELAY);
			} else {
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(MSG_DELAYED_SEEK, mPosition),
						SEEK_DELAY);
			}

			break;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onShield(KeyEvent event) {
		// Returns true for exactly the keys onKeyDown consumes.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_MEDIA_NEXT:
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
		case KeyEvent.KEYCODE_MEDIA_REWIND:
		case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
		case KeyEvent.KEYCODE_BACK:
			return true;
		default:
			return false;
		}
	}

	@Override
	public void playStatus(int status) {
	}

	@Override
	public void playBuffer(boolean isBuffer) {
	}

	@Override
	public boolean playError(int framework_err, int impl_err) {
		return false;
	}

	@Override
	public void playProgress(int currentPosition, int duration,
			int currentBuffer) {
		// Negative positions count as zero; updates with no duration, or during a pending seek,
		// are ignored.
		currentPosition = Math.max(0, currentPosition);
		if (duration > 0 && !mProgressLock) {
			setProgress(currentPosition, duration);
		}
	}

	private void setProgress(int currentPosition, int duration) {
		// Clamps the position into 0..duration before storing it, and the bar's max follows the
		// latest duration.
		currentPosition = Math.min(duration, Math.max(0, currentPosition));
		mDuration = duration;
		mPosition = currentPosition;
		mProgressBar.setMax(duration);
		mProgressBar.setProgress(currentPosition);
		setTextPrograss(currentPosition, duration);

	}

	@Override
	public int getViewStubResId() {
		return R.layout.viewstub_controller_seekbar;
	}

}
