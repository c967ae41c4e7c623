package com.zalveno.tvui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens the screen above and below a highlighted band of rows, which stays clear. Next to the
 * band the mask has the near colour; over the fading length it turns into the far colour, which
 * covers the rest.
 */
public class HighlightMaskView extends View {

	private int mNearColor;
	private int mFarColor;
	private int mZoneTop;
	private int mZoneBottom;
	private int mFadeLength;
	private final Paint mPaint = new Paint();

	public HighlightMaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHighlightColor(int nearColor, int farColor) {
		mNearColor = nearColor;
		mFarColor = farColor;
		invalidate();
	}

	/** The band from top to bottom (pixels of this view) stays clear. */
	public void setHighlightedZone(int top, int bottom, int fadeLength) {
		mZoneTop = top;
		mZoneBottom = bottom;
		mFadeLength = fadeLength;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		if (mZoneTop > 0) {
			mPaint.setShader(new LinearGradient(0, mZoneTop, 0, mZoneTop - mFadeLength,
					mNearColor, mFarColor, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, width, mZoneTop, mPaint);
		}
		if (mZoneBottom < getHeight()) {
			mPaint.setShader(new LinearGradient(0, mZoneBottom, 0, mZoneBottom + mFadeLength,
					mNearColor, mFarColor, Shader.TileMode.CLAMP));
			canvas.drawRect(0, mZoneBottom, width, getHeight(), mPaint);
		}
	}
}
