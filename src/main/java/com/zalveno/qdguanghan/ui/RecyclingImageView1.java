/*
 * ImageView that clips everything it draws to a rounded rectangle matching its current size.
 */
package com.zalveno.qdguanghan.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView1 extends ImageView {
	
	Path clipPath = new Path();
	int w = getWidth();
	int h = getHeight();
	RectF rect = new RectF(0, 0, w, h);

	public RecyclingImageView1(Context context) {
		super(context);
	}

	public RecyclingImageView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setRectAdius(float adius) {
		invalidate();
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		// The size is read at draw time because it is zero until layout has run.
		int w = getWidth();
		int h = getHeight();
		RectF rect = new RectF(0, 0, w, h);
		// Clip drawing to a rounded rectangle of the current size
		clipPath.reset();
		// Both corner radii are 14 pixels, and since the rectangle is rebuilt on every draw, the
		// clip follows any resize.
		clipPath.addRoundRect(rect, 14.0f, 14.0f, Path.Direction.CW);
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}
