package com.zalveno.tvui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.OnMovingFocusListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A metro grid of tiles. The views added with spans (addView(view, rowspan, colspan),
 * addFrozenView, buildFrom) fill the rows column by column, each in the first free place that
 * holds it; the frozen views take the frozen columns on the left, the others the columns after
 * them. A cell is as large as the largest tile needs (a tile spanning n cells is n cells and the
 * n-1 gaps between them), and the gap lies between cells. Views added with plain RelativeLayout
 * params keep their own margins. The grid holds the focus itself and keeps one child selected,
 * with the focus frame of the tvui containers; the arrow keys move the selection to the
 * nearest focusable tile that way.
 */
public class DynamicWin8View extends RelativeLayout {

	/** A tile whose reflection is drawn from an inner view rather than from the whole tile. */
	public interface IMirrorSourceView {
		public View getMirrorSourceView();
	}

	/** Makes the view of each cell of a layout that buildFrom reads. */
	public interface Win8ChildViewProvider {
		public View createCellView(int index, int rowspan, int colspan, JSONObject cell);
	}

	/**
	 * FixedBoth: the grid has maxRow rows, and maxRow * maxCol views fill maxCol columns (more
	 * go on in further columns).
	 */
	public enum RowColOption {
		FixedBoth
	}

	/**
	 * A grid view's place: its index among the views that are not frozen and its spans. Spans
	 * of 0 take the view out of the grid.
	 */
	public static class ViewPosInfo {
		private final View view;
		private final int index;
		private final int rowspan;
		private final int colspan;

		public ViewPosInfo(View view, int index, int rowspan, int colspan) {
			this.view = view;
			this.index = index;
			this.rowspan = rowspan;
			this.colspan = colspan;
		}
	}

	/** Params of the views that the grid places. */
	private static class CellParams extends RelativeLayout.LayoutParams {
		final boolean frozen;
		int rowspan;
		int colspan;

		CellParams(ViewGroup.LayoutParams size, boolean frozen, int rowspan, int colspan) {
			super(size == null ? WRAP_CONTENT : size.width, size == null ? WRAP_CONTENT : size.height);
			this.frozen = frozen;
			this.rowspan = Math.max(rowspan, 1);
			this.colspan = Math.max(colspan, 1);
		}
	}

	private final FocusGroup mFocus = new FocusGroup(this);
	private OnMovingFocusListener mMovingListener;
	private int mRows = 1;
	private int mFrozenColumns;
	private int mGap;
	private boolean mShowMirror;
	private boolean mMirrorStale;
	private final List<View> mMirrorTiles = new ArrayList<View>();
	private final List<Bitmap> mMirrors = new ArrayList<Bitmap>();

	public DynamicWin8View(Context context) {
		super(context);
		init();
	}

	public DynamicWin8View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setFocusable(true);
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setChildrenDrawingOrderEnabled(true);
		mFocus.setFocusableOnly(true);
	}

	public void applyOptions(RowColOption option, int maxRow, int maxCol) {
		mRows = Math.max(maxRow, 1);
		requestLayout();
		updateMirror();
	}

	/** The first columns hold the frozen views only. */
	public void freezeColumns(int columns) {
		mFrozenColumns = columns;
		requestLayout();
		updateMirror();
	}

	public void setGap(int gap) {
		mGap = gap;
		requestLayout();
	}

	/** Adds a view to the frozen columns, after the frozen views already there. */
	public void addFrozenView(View view, int rowspan, int colspan) {
		super.addView(view, frozenCount(), new CellParams(view.getLayoutParams(), true, rowspan, colspan));
	}

	/** Adds a tile spanning rowspan rows and colspan columns after the others. */
	@Override
	public void addView(View view, int rowspan, int colspan) {
		super.addView(view, -1, new CellParams(view.getLayoutParams(), false, rowspan, colspan));
	}

	/** Adds a tile at index among the views that are not frozen. */
	public void addView(int index, View view, int rowspan, int colspan) {
		super.addView(view, frozenCount() + index, new CellParams(view.getLayoutParams(), false, rowspan, colspan));
	}

	public void delView(View view) {
		removeView(view);
	}

	/**
	 * Adds the views of added (null for none) at their places, then gives each view of infos
	 * its new place, or takes it out when its spans are 0.
	 */
	public void updateViewPosInfo(ViewPosInfo[] added, ViewPosInfo[] infos) {
		if (added != null) {
			for (ViewPosInfo info : added) {
				addView(info.index, info.view, info.rowspan, info.colspan);
			}
		}
		for (ViewPosInfo info : infos) {
			delView(info.view);
			if (info.rowspan > 0 && info.colspan > 0) {
				addView(info.index, info.view, info.rowspan, info.colspan);
			}
		}
	}

	private int frozenCount() {
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			ViewGroup.LayoutParams lp = getChildAt(i).getLayoutParams();
			if (lp instanceof CellParams && ((CellParams) lp).frozen) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Replaces the grid's views with the cells of layout (nothing when layout is null):
	 * <pre>
	 * { "rows": 3,                      rows of the grid (the grid's own when left out)
	 *   "cells": [                      filled column by column, in this order
	 *     { "id": "12", "rowspan": 2, "colspan": 2 },   spans 1 when left out
	 *     { "more": true, "rowspan": 1, "colspan": 1 } ] }
	 * </pre>
	 * The provider makes the view of each cell from its index in cells, its spans and the cell
	 * itself, whose other fields (id, more) only the provider reads.
	 */
	public void buildFrom(JSONObject layout, Win8ChildViewProvider provider) {
		removeAllViews();
		if (layout == null) {
			return;
		}
		mRows = Math.max(layout.optInt("rows", mRows), 1);
		JSONArray cells = layout.optJSONArray("cells");
		for (int i = 0; cells != null && i < cells.length(); i++) {
			JSONObject cell = cells.optJSONObject(i);
			int rowspan = cell.optInt("rowspan", 1);
			int colspan = cell.optInt("colspan", 1);
			View view = provider.createCellView(i, rowspan, colspan, cell);
			if (view != null) {
				addView(view, rowspan, colspan);
			}
		}
	}

	/** Places the grid views: the cell size first, then each view in the first free place. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int cellWidth = 0;
		int cellHeight = 0;
		List<View> tiles = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE || !(child.getLayoutParams() instanceof CellParams)) {
				continue;
			}
			CellParams lp = (CellParams) child.getLayoutParams();
			child.measure(sizeSpec(lp.width), sizeSpec(lp.height));
			int rowspan = Math.min(lp.rowspan, mRows);
			cellWidth = Math.max(cellWidth, (child.getMeasuredWidth() - mGap * (lp.colspan - 1)) / lp.colspan);
			cellHeight = Math.max(cellHeight, (child.getMeasuredHeight() - mGap * (rowspan - 1)) / rowspan);
			tiles.add(child);
		}
		List<boolean[]> used = new ArrayList<boolean[]>();
		for (View child : tiles) {
			CellParams lp = (CellParams) child.getLayoutParams();
			int rowspan = Math.min(lp.rowspan, mRows);
			int col = lp.frozen ? 0 : mFrozenColumns;
			int row = 0;
			while (!free(used, row, col, rowspan, lp.colspan)) {
				if (++row + rowspan > mRows) {
					row = 0;
					col++;
				}
			}
			for (int c = col; c < col + lp.colspan; c++) {
				for (int r = row; r < row + rowspan; r++) {
					used.get(c)[r] = true;
				}
			}
			lp.leftMargin = col * (cellWidth + mGap);
			lp.topMargin = row * (cellHeight + mGap);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private static int sizeSpec(int size) {
		return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	/** Whether the cells from (row, col) over the spans are free; used grows to the columns. */
	private boolean free(List<boolean[]> used, int row, int col, int rowspan, int colspan) {
		while (used.size() < col + colspan) {
			used.add(new boolean[mRows]);
		}
		for (int c = col; c < col + colspan; c++) {
			for (int r = row; r < row + rowspan; r++) {
				if (used.get(c)[r]) {
					return false;
				}
			}
		}
		return true;
	}

	// Focus

	public void setOnChildViewSelectedListener(OnChildViewSelectedListener listener) {
		mFocus.setListener(listener);
	}

	public void setOnMovingFocusListener(OnMovingFocusListener listener) {
		mMovingListener = listener;
	}

	public void setFocusHighlightDrawable(int resId) {
		mFocus.setHighlight(resId);
	}

	public void setFocusScale(float scaleX, float scaleY) {
		mFocus.setScale(scaleX, scaleY);
	}

	public void setFocusMovingDuration(long duration) {
		mFocus.setDuration(duration);
	}

	public void setSelectedViewIndex(int index) {
		mFocus.setSelectedIndex(index);
	}

	/** Puts the frame on the selected child at once, after the children or the focus changed. */
	public void refreshFocus() {
		mFocus.update();
		mFocus.jump();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		View src = getChildAt(mFocus.getSelectedIndex());
		if (mFocus.onKey(keyCode, event)) {
			View des = getChildAt(mFocus.getSelectedIndex());
			if (des != src && mMovingListener != null) {
				mMovingListener.onMovingFocus(direction(keyCode), src, des);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mFocus.onKey(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	private static int direction(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return FOCUS_LEFT;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return FOCUS_RIGHT;
		case KeyEvent.KEYCODE_DPAD_UP:
			return FOCUS_UP;
		default:
			return FOCUS_DOWN;
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		mFocus.update();
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		mFocus.update();
		updateMirror();
	}

	@Override
	public void onViewRemoved(View child) {
		super.onViewRemoved(child);
		mFocus.childRemoved(child);
		mFocus.update();
		updateMirror();
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		return mFocus.drawingOrder(childCount, i);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mShowMirror) {
			drawMirrors(canvas);
		}
		mFocus.drawShadow(canvas);
		super.dispatchDraw(canvas);
		mFocus.drawHighlight(canvas);
	}

	// Mirror: a fading reflection under the tiles of the bottom row.

	public void showMirror(boolean show) {
		mShowMirror = show;
		updateMirror();
	}

	/** Makes the reflections again from the tiles as they are now (e.g. once their images came). */
	public void updateMirror() {
		mMirrorStale = true;
		invalidate();
	}

	private void drawMirrors(Canvas canvas) {
		if (mMirrorStale) {
			makeMirrors();
		}
		for (int i = 0; i < mMirrorTiles.size(); i++) {
			Rect r = sourceRect(mMirrorTiles.get(i));
			canvas.drawBitmap(mMirrors.get(i), r.left, r.bottom, null);
		}
	}

	private void makeMirrors() {
		mMirrorStale = false;
		mMirrorTiles.clear();
		mMirrors.clear();
		int bottom = 0;
		for (int i = 0; i < getChildCount(); i++) {
			bottom = Math.max(bottom, getChildAt(i).getBottom());
		}
		for (int i = 0; i < getChildCount(); i++) {
			View tile = getChildAt(i);
			View source = source(tile);
			int height = source.getHeight() / 3;
			if (tile.getBottom() != bottom || tile.getVisibility() != VISIBLE || source.getWidth() == 0
					|| height == 0) {
				continue;
			}
			Bitmap mirror = Bitmap.createBitmap(source.getWidth(), height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(mirror);
			// Upside down: the source's bottom edge becomes the reflection's top edge.
			c.scale(1, -1);
			c.translate(0, -source.getHeight());
			source.draw(c);
			c.setMatrix(null);
			Paint fade = new Paint();
			fade.setShader(new LinearGradient(0, 0, 0, height, 0x66ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
			fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			c.drawRect(0, 0, source.getWidth(), height, fade);
			mMirrorTiles.add(tile);
			mMirrors.add(mirror);
		}
	}

	private static View source(View tile) {
		View source = tile instanceof IMirrorSourceView ? ((IMirrorSourceView) tile).getMirrorSourceView() : null;
		return source == null ? tile : source;
	}

	/** The source view's bounds in the grid's coordinates. */
	private Rect sourceRect(View tile) {
		View source = source(tile);
		Rect r = new Rect(0, 0, source.getWidth(), source.getHeight());
		for (View v = source; v != this && v.getParent() instanceof View; v = (View) v.getParent()) {
			r.offset(v.getLeft(), v.getTop());
		}
		return r;
	}
}
