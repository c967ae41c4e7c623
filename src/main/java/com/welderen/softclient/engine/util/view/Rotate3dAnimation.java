package com.welderen.softclient.engine.util.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about the vertical axis through (centerX, centerY) from fromDegrees to toDegrees,
 * while it moves depthZ away from the viewer (reverse) or comes back from depthZ to its place.
 */
public class Rotate3dAnimation extends Animation {
	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private final float mDepthZ;
	private final boolean mReverse;
	private final Camera mCamera = new Camera();

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
			float depthZ, boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		float depth = mReverse ? mDepthZ * interpolatedTime : mDepthZ * (1.0f - interpolatedTime);
		Matrix matrix = t.getMatrix();
		mCamera.save();
		mCamera.translate(0.0f, 0.0f, depth);
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
