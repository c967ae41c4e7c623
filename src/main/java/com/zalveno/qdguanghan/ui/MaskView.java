package com.zalveno.qdguanghan.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.zalveno.tvui.widget.ViewAnimatorEx;

/**
 * The overlay over CachedVideoView; its layers (MaskItemTitleView) show the video it plays.
 */
public class MaskView extends ViewAnimatorEx {
	private IPlayVideoInfo playVideoInfo;

	public MaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IPlayVideoInfo getPlayVideoInfo() {
		return playVideoInfo;
	}
}
