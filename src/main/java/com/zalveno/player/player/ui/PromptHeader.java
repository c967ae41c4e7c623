/*
 * Shows a two-line title header over the player. When the mask shows it, line one gets the program
 * name from the player and line two may get an episode label; when the mask hides it, both lines
 * are emptied. The player must be passed to setPlayer before onShow, or the lines keep only what
 * setTitle1 and setTitle2 put there. The header claims no keys.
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

public class PromptHeader extends LinearLayout implements PlayMaskEx.IPlayMaskExChildView,
		ViewAnimatorEx.IViewAnimatorExChildView {

	/**
	 * Fixed view id, so the seek bar controller can hide this header through the mask by id alone.
	 */
	public static final int ID = 123450000;

	private PlayMaskEx mMask = null;
	
	private TextView title1 = null; //行1
	private TextView title2 = null; // 行2

	private OnOperateInterface mPlayer = null;

	public PromptHeader(Context context) {
		super(context);
		init(context);
	}

	public PromptHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public PromptHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setId(ID);
		setOrientation(LinearLayout.HORIZONTAL);
		/* 父布局setLayoutParams 指定宽高为FILL_PARENT 和 WRAP_CONTENT */
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);
		// Inflates into this view itself, so the two title TextViews looked up below exist only
		// after this call.
		LayoutInflater.from(context).inflate(R.layout.view_prompt_header, this, true);

		// The resource value is in dp and is converted to pixels; it pads only the left and top
		// edges.
		int padding = getResources().getInteger(R.integer.player_promptHeader_padding);
		setPadding((int) UIUtils.getPixelFromDpi(getContext(), padding),
				(int) UIUtils.getPixelFromDpi(getContext(), padding), 0, 0);
		title1 = (TextView) findViewById(R.id.promptTitle1);
		title2 = (TextView) findViewById(R.id.promptTitle2);
	}

	public void setPlayer(OnOperateInterface player) {
		mPlayer = player;
	}
	
	public void setTitle1(String title){
		title1.setText(title);
	}
	
	public void setTitle2(String title){
		title2.setText(title);
	}

	@Override
	public void onShow(ViewAnimatorEx mask) {
		// Keeps the first PlayMaskEx that shows this view; later calls never replace it.
		if (mMask == null && mask instanceof PlayMaskEx)
			mMask = (PlayMaskEx) mask;
		if (mPlayer != null) {
			String proName = mPlayer.getProgramName();
			title1.setText(proName);
			// video type 2: show the episode number
			if (mPlayer.getVideType() == 2) {
				// For other video types line two is left untouched, so after a hide it stays empty
				// unless setTitle2 fills it.
				title2.setText("第" + mPlayer.getCurrentEpisode() + "集");
			}
		}
	}

	@Override
	public void onHide(ViewAnimatorEx mask) {
		// Both lines are emptied so a later show never displays a stale title.
		title1.setText("");
		title2.setText("");
	}

	@Override
	public boolean onShield(KeyEvent event) {
		// Returns false for every key, so this header claims none of them.
		return false;
	}
}
