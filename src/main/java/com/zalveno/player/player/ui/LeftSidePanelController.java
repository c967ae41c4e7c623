/*
 * Left-hand navigator panel in the player mask that lists jump targets and plays or seeks the
 * chosen one. setPlayInfo() fills the SidePanelNavigator by show type: type 2 gets numbered
 * episodes, other types except 1 get one VideoClip per series item, and type 1 stays empty until
 * playProgress() learns the duration and builds ten-minute MovieClip entries. onShow() takes
 * focus, starts a five-second auto-hide timer and selects the entry for the current position or
 * episode; each key press restarts that timer. Hiding goes through the PlayMaskEx remembered in
 * onShow(), so the panel must be shown through such a mask before keys or the timer act.
 */
package com.zalveno.player.player.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveno.player.player.OnOperateInterface;
import com.zalveno.player.player.PlayMaskEx;
import com.zalveno.player.player.VideoView;
import com.zalveno.player.protocol.IPlayInfo;
import com.zalveno.tvui.utils.UIUtils;
import com.zalveno.tvui.widget.ViewAnimatorEx;
import com.selrorix.wodou.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LeftSidePanelController extends LinearLayout implements
PlayMaskEx.IPlayMaskExChildView,
ViewAnimatorEx.IViewAnimatorExChildView,
VideoView.OnStatusListener {
	private SidePanelNavigator mNavigator = null;
	private Timer mTimer = null;
	private PlayMaskEx mMask = null;
	private OnOperateInterface mPlayer;
	private IPlayInfo mPlayInfo;
	public static final int ID = 123450004;

	/**
	 * Zero means the movie entries still need building; playProgress() then fills the list once
	 * and stores the real duration.
	 */
	private int mMovieDuration = 0;
	/**
	 * Latest playback position from playProgress(), in milliseconds as the ten-minute arithmetic
	 * shows; onShow() uses it to pick a movie entry.
	 */
	private int mMovieCurrentPosition = 0;

	public LeftSidePanelController(Context context) {
		super(context);
		init(context);
	}

	public LeftSidePanelController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	@SuppressLint("NewApi")
	public LeftSidePanelController(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setId(ID);
		setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(lp);
		int paddingDpi = getResources().getInteger(
				R.integer.player_leftSide_padding);
		int padding = (int) UIUtils.getPixelFromDpi(context, paddingDpi);
		setPadding(0, padding, 0, padding);
		LayoutInflater.from(context).inflate(
				R.layout.view_controller_navigator, this, true);
		this.setFocusable(true);
		mNavigator = (SidePanelNavigator) findViewById(R.id.side_panel_navigator);
	}

	public void setPlayer(OnOperateInterface player) {
		mPlayer = player;
	}

	@Override
	public void onShow(ViewAnimatorEx mask) {
		if (mMask == null) {
			if (mask instanceof PlayMaskEx)
				mMask = (PlayMaskEx) mask;
		}
		// Focus lets this view receive the D-pad keys handled in onKeyDown().
		this.requestFocus();
		timer();
		// Without play info the timer still runs, but no entry is selected.
		if (mPlayInfo == null) return ;
		mNavigator.refresh();
		switch (mPlayInfo.getShowType()) {
		case 1:
			// movie: one entry per ten minutes
			int index = mMovieCurrentPosition / (10000 * 60);
			// Example: position 1,500,000 ms gives index 2, the entry that starts at 1,200,000.
			// The entries exist only after playProgress() has built them.
			mNavigator.setSelectedViewIndex(index);
			TextView tx = (TextView) mNavigator
					.getSelectedView();
			if (tx != null) {
				MovieClip mc = (MovieClip) tx.getTag();
				if (mc != null) {
					tx.setText(mc.getPlayingString());
				}
			}
			break;
		case 2:
			mNavigator.setSelectedViewIndex(mPlayInfo
					.getCurrentSeriesIndex() - 1);
			tx = (TextView) mNavigator.getSelectedView();
			if (tx != null) {
				TvSeires tv = (TvSeires) tx.getTag();
				if (tv != null) {
					tx.setText(tv.getPlayingString());
				}
			}
			break;
		default:
			// Other show types compare each child's VideoClip episode with the current series
			// index and select the first match; if nothing matches, setSelectedViewIndex is not
			// called.
			for (int i = 0; i < mNavigator.getChildCount(); i++) {
				View view = mNavigator.getChildAt(i);
				VideoClip vc = (VideoClip) view.getTag();
				if (vc != null
						&& vc.getEpisode() == mPlayInfo
						.getCurrentSeriesIndex()) {
					mNavigator.setSelectedViewIndex(i);
					break;
				}
			}
			break;
		}
		mNavigator.requestLayout();
	}

	@Override
	public void onHide(ViewAnimatorEx mask) {

	}

	private void timer() {
		cancelTimer();
		final Timer timer = new Timer();
		mTimer = timer;
		// The task runs on the Timer thread, so the hide is posted to the UI thread; the identity
		// check clears mTimer only if no newer timer has replaced it.
		mTimer.schedule(new TimerTask() {
			public void run() {
				if (mTimer == timer) mTimer = null;
				// A panel that is already hidden is left alone when the five seconds expire.
				if (LeftSidePanelController.this.getVisibility() == VISIBLE) {
					post(new Runnable() {
						public void run() {
							mMask.hideViews(ID);
						}
					});
				}
			}
		}, 5000);
	}

	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public boolean onShield(KeyEvent event) {
		// Up, down, centre and back are reported as handled by this panel; every other key returns
		// false.
		boolean ret;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_BACK:
			ret = true;
			break;
		default:
			return false;
		}
		return ret;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key restarts the five-second countdown before it is handled.
		timer();
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			mNavigator.goPrev();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Centre and Enter stop the countdown, hide the panel, then run the selected entry's
			// onClick(), which plays or seeks.
			cancelTimer();
			mMask.hideViews(ID);
			mNavigator.click();
			break;
		case KeyEvent.KEYCODE_BACK:
			cancelTimer();
			mMask.hideViews(ID);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			mNavigator.goNext();
			break;
		}
		// The event is still passed to the LinearLayout handling after the panel's own action.
		return super.onKeyDown(keyCode, event);
	}

	public void setPlayInfo(IPlayInfo info) {
		mPlayInfo = info;
		ArrayList<SidePanelNavigator.INavigatorChildModel> navs = new ArrayList<SidePanelNavigator.INavigatorChildModel>();
		switch (mPlayInfo.getShowType()) {
		case 1:
			// Resetting to zero makes the next playProgress() build the movie entries for this
			// info; the list passed below stays empty until then.
			mMovieDuration = 0;
			break;
		case 2:
			for (int i = 0; i < mPlayInfo.getSeriesCount(); i++) {
				// Episodes start at 1, which matches the getCurrentSeriesIndex() - 1 lookup in
				// onShow().
				TvSeires tv = new TvSeires(i + 1);
				navs.add(tv);
			}
			mMovieDuration = 0;
			break;
		default:
			for (int i = 0; i < mPlayInfo.getSeriesCount(); i++) {
				// VideoClip episodes start at 0 here, and onShow() matches them directly against
				// getCurrentSeriesIndex().
				VideoClip vc = new VideoClip(mPlayInfo, i);
				navs.add(vc);
			}
			break;
		}
		mNavigator.setNavigatorChildrenModel(navs);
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

	public class VideoClip implements SidePanelNavigator.INavigatorChildModel {
		IPlayInfo info;
		int episode;

		public VideoClip(IPlayInfo info, int episode) {
			this.info = info;
			this.episode = episode;
		}

		@Override
		public String getString() {
			// Falls back to the overall series name when the item has none.
			String name = info.getSeriesName(episode);
			if (name == null)
				name = info.getSeriesName();
			return name;
		}

		@Override
		public void onClick() {
			mPlayer.play(episode);
		}

		public int getEpisode() {
			return episode;
		}

	}

	public class TvSeires implements SidePanelNavigator.INavigatorChildModel {
		int episode;

		public TvSeires(int episode) {
			this.episode = episode;
		}

		@Override
		public String getString() {
			return String.valueOf(episode);
		}

		@Override
		public void onClick() {
			mPlayer.play(episode);
		}

		public String getPlayingString() {
			return "正在播放第" + episode + "集";
		}

	}

	public class MovieClip implements SidePanelNavigator.INavigatorChildModel {
		int clipTime;

		public MovieClip(int time) {
			clipTime = time;
		}

		@Override
		public String getString() {
			// The label is in whole minutes; for example, clipTime 1,200,000 gives 20.
			return String.valueOf(clipTime / (1000 * 60));
		}

		@Override
		public void onClick() {
			// Seeks to the entry's start time rather than changing episode.
			mPlayer.seekTo(clipTime);
		}

		public String getPlayingString() {
			return "第" + clipTime / (1000 * 60) + "分钟";
		}

	}
	@Override
	public void playProgress(int currentPosition, int duration, int currentBuffer){		
		if (mPlayInfo != null && mPlayInfo.getShowType() == 1) {

			if (mMovieDuration == 0) {
				ArrayList<SidePanelNavigator.INavigatorChildModel> navs = new ArrayList<SidePanelNavigator.INavigatorChildModel>();
				// Entries start every 600,000 ms below the duration: a duration of 1,500,000 gives
				// starts at 0, 600,000 and 1,200,000, three entries. A duration of 0 gives none,
				// and mMovieDuration then stays 0, so the next call tries again.
				for (int clipTime = 0; clipTime < duration; clipTime += 10000 * 60) {
					MovieClip clip = new MovieClip(clipTime);
					navs.add(clip);
				}
				mNavigator.setNavigatorChildrenModel(navs);
			}

			mMovieDuration = duration;
			mMovieCurrentPosition = currentPosition;
		}		
	}
}
