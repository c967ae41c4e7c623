/*
 * Error panel with a message and a retry button that hands the error back to the player through
 * processError(). The message is set through setErrorPrompt(). The retry action needs the
 * OnOperateInterface given to the three-argument constructor, because the other constructors leave
 * it null.
 */
package com.zalveno.player.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveno.player.player.OnOperateInterface;
import com.zalveno.player.player.PlayMask;
import com.selrorix.wodou.R;

public class PlayerError extends LinearLayout implements
		PlayMask.OnShieldInterface {
	private Button mErrorBtn = null;
	private TextView mErrorTv = null;
	private OnOperateInterface mOnOperateInterface = null;

	public PlayerError(Context context) {
		super(context);
		initError();
	}

	public PlayerError(Context context, AttributeSet attrs) {
		super(context, attrs);
		initError();
	}

	public PlayerError(Context context, OnOperateInterface onOperateInterface) {
		super(context);
		mOnOperateInterface = onOperateInterface;
		initError();
	}

	private void initError() {
		setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater.from(getContext()).inflate(R.layout.player_error, this);
		mErrorTv = (TextView) findViewById(R.id.player_error_hint_tv);
		mErrorBtn = (Button) findViewById(R.id.player_error_retry_btn);
		mErrorBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnOperateInterface.processError();
			}
		});

		// Focus is requested 10 ms later through the button's message queue, so the retry button
		// takes focus without the caller doing it.
		mErrorBtn.postDelayed(new Runnable() {
			@Override
			public void run() {
				mErrorBtn.requestFocus();
			}
		}, 10);
	}

	public void setErrorPrompt(String prompt) {
		mErrorTv.setText(prompt);
	}

	@Override
	public boolean onShield(KeyEvent event) {
		// Every key is claimed while the error panel is shown.
		return true;
	}
}
