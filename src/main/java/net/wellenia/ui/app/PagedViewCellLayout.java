package net.wellenia.ui.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of cellCountX by cellCountY cells, with gaps between them, that shares its width and
 * height out among the cells. Its one child, at index 0, is the PagedViewCellLayoutChildren
 * that holds the views placed in the cells.
 */
public class PagedViewCellLayout extends ViewGroup {
	private int mCellCountX = 1;
	private int mCellCountY = 1;
	private int mWidthGap;
	private int mHeightGap;
	private final PagedViewCellLayoutChildren mChildren;

	public PagedViewCellLayout(Context context) {
		this(context, null);
	}

	public PagedViewCellLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagedViewCellLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mChildren = new PagedViewCellLayoutChildren(context);
		addView(mChildren);
	}

	public void setCellCount(int xCount, int yCount) {
		mCellCountX = xCount;
		mCellCountY = yCount;
		requestLayout();
	}

	public void setGap(int widthGap, int heightGap) {
		mWidthGap = widthGap;
		mHeightGap = heightGap;
		requestLayout();
	}

	public int getCellCountX() {
		return mCellCountX;
	}

	public int getCellCountY() {
		return mCellCountY;
	}

	/**
	 * Places the child in the cells its params name, with the given id, at index among the
	 * placed views (-1 for the end). Returns false, placing nothing, when the first cell is
	 * outside the grid.
	 */
	public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params) {
		if (params.cellX < 0 || params.cellX >= mCellCountX || params.cellY < 0 || params.cellY >= mCellCountY) {
			return false;
		}
		child.setId(childId);
		mChildren.addView(child, index, params);
		return true;
	}

	/** Removes every view placed in the cells. */
	public void removeAllViewsOnPage() {
		mChildren.removeAllViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int cellWidth = (width - getPaddingLeft() - getPaddingRight() - (mCellCountX - 1) * mWidthGap) / mCellCountX;
		int cellHeight = (height - getPaddingTop() - getPaddingBottom() - (mCellCountY - 1) * mHeightGap) / mCellCountY;
		mChildren.setCellDimensions(cellWidth, cellHeight, mWidthGap, mHeightGap);
		mChildren.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mChildren.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
	}

	/**
	 * Where a view sits in the grid: its first cell and how many cells it spans each way.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int cellX;
		public int cellY;
		public int cellHSpan;
		public int cellVSpan;

		public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
			super(MATCH_PARENT, MATCH_PARENT);
			this.cellX = cellX;
			this.cellY = cellY;
			this.cellHSpan = cellHSpan;
			this.cellVSpan = cellVSpan;
		}
	}
}
