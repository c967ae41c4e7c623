package net.wellenia.ui.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The views of a PagedViewCellLayout: each is sized to the cells it spans and set at its first
 * cell.
 */
public class PagedViewCellLayoutChildren extends ViewGroup {
	private int mCellWidth;
	private int mCellHeight;
	private int mWidthGap;
	private int mHeightGap;

	public PagedViewCellLayoutChildren(Context context) {
		super(context);
	}

	void setCellDimensions(int cellWidth, int cellHeight, int widthGap, int heightGap) {
		mCellWidth = cellWidth;
		mCellHeight = cellHeight;
		mWidthGap = widthGap;
		mHeightGap = heightGap;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			PagedViewCellLayout.LayoutParams lp = (PagedViewCellLayout.LayoutParams) child.getLayoutParams();
			child.measure(MeasureSpec.makeMeasureSpec(lp.cellHSpan * mCellWidth + (lp.cellHSpan - 1) * mWidthGap, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(lp.cellVSpan * mCellHeight + (lp.cellVSpan - 1) * mHeightGap, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			PagedViewCellLayout.LayoutParams lp = (PagedViewCellLayout.LayoutParams) child.getLayoutParams();
			int x = lp.cellX * (mCellWidth + mWidthGap);
			int y = lp.cellY * (mCellHeight + mHeightGap);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}
}
