/*
 * Bottom prompt shown inside a PlayMaskEx that tells the user whether seeking is available and
 * hides itself together with PromptHeader. onShow() stores the mask, chooses between the seekable
 * and no-seek strings based on the player given to setPlayer(), and starts a five-second timer.
 * When that timer expires on a visible footer, both views are hidden through the mask. Back,
 * handled in onShield(), does the same hide at once and stops the timer.
 */
package com.zalveno.player.player.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveno.player.player.OnOperateInterface;
import com.zalveno.player.player.PlayMaskEx;
import com.zalveno.tvui.utils.UIUtils;
import com.zalveno.tvui.widget.ViewAnimatorEx;
import com.selrorix.wodou.R;

import java.util.Timer;
import java.util.TimerTask;

public class PromptFooter extends LinearLayout implements
		PlayMaskEx.IPlayMaskExChildView, ViewAnimatorEx.IViewAnimatorExChildView {
	private Timer mTimer = null;
	private PlayMaskEx mMask = null;
	private OnOperateInterface mPlayer = null;
	private String promptSeekable;
	private String promptNoSeek;
	private Context context;
	private TextView textView;
	public static final int ID = 123450001;

	public PromptFooter(Context context) {
		super(context);
		init(context);
	}

	public PromptFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public PromptFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setId(ID);
		setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
		// 设置tips的底部空隙
		int padding = getResources().getInteger(
				R.integer.player_promptFoot_padding);
		setPadding(0, 0, 0, (int) UIUtils.getPixelFromDpi(context, padding));
		LayoutInflater.from(context).inflate(R.layout.view_prompt_footer, this,
				true);
		textView = (TextView) findViewById(R.id.text);
		this.context = context;
		promptSeekable = context.getResources().getString(
				R.string.prompt_player_seekable);
		promptNoSeek = context.getResources().getString(
				R.string.prompt_player_noseek);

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
		// Without a player the no-seek prompt is used.
		if (mPlayer != null && mPlayer.isSeekable()) {
			textView.setText(promptSeekable);
		} else {
			textView.setText(promptNoSeek);
		}
		timer();
	}

	@Override
	public void onHide(ViewAnimatorEx mask) {
	}

	private void timer() {
		// Each onShow() cancels the earlier countdown, so showing the footer again restarts the
		// full five seconds.
		cancelTimer();
		mTimer = new Timer();
		// Runs on the Timer thread, so the hide is posted to the UI thread; it relies on onShow()
		// having stored a PlayMaskEx.
		mTimer.schedule(new TimerTask() {
			public void run() {
				mTimer = null;
				if (PromptFooter.this.getVisibility() == VISIBLE) {
					post(new Runnable() {
						public void run() {
							mMask.hideViews(ID, PromptHeader.ID);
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
		boolean ret;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			cancelTimer();
			// The null check covers a footer that was never shown through a PlayMaskEx.
			if(mMask != null){
				mMask.hideViews(ID, PromptHeader.ID);
			}
			ret = true;
			break;
		default:
			// Keys other than back return false.
			return false;
		}
		return ret;
	}
}
