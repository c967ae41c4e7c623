/*
 * A GridView for key-driven navigation. Each key press plays a sound, the selected cell is zoomed
 * to 1.06x, and cells still tagged as zoomed are shrunk back. When a D-pad up or down press would
 * move the selection past an edge row, the inner ScrollPositioner smooth-scrolls the grid by one
 * row height. That scrolling runs in a Runnable posted to a Handler, which can repost itself every
 * SCROLL_DURATION ms. The edge checks divide by mColumns, so setNumColumns must have been called
 * with a nonzero count first.
 */
package net.wellenia.part;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selrorix.wodou.R;

import net.wellenia.tools.OtherTools;
import net.wellenia.tools.SoundPoolManager;

public class CustomGridView extends GridView implements
		View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {

	private ScrollPositioner mPositioner;

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPositioner = new ScrollPositioner(this);
		setOnItemSelectedListener(this);
	}

	/**
	 * Searches the visible children for the focused one and returns its child index, returning 0
	 * both when nothing is focused and when the first child is focused.
	 */
	public int getFocusedIndex() {
		int res = 0;
		View v = getFocusedChild();
		if (v != null) {
			for (int i = 0; i < getChildCount(); ++i) {
				if (v.equals(getChildAt(i))) {
					res = i;
					break;
				}
			}
		}
		return res;
	}

	/**
	 * True when the grid is already scrolled by at least 5 positions and the selection sits in the
	 * second visible row; for example, with 5 columns, first position 10 and selection 17,
	 * (17-10)/5 = 1 gives true.
	 */
	public boolean canScrollAtTop() {
		boolean res = false;
		if (getChildCount() > 0) {
			int firstPos = getFirstVisiblePosition();
			int selectIndex = getSelectedItemPosition();
			int row = (selectIndex - firstPos) / mColumns;
			if (firstPos >= 5 && row == 1) {
				res = true;
			}
		}
		return res;
	}

	public boolean canScrollAtBottom() {
		boolean res = false;
		int firstPos = getFirstVisiblePosition();
		int lastPos = getLastVisiblePosition();
		// This count is one less than the number of visible cells, so the row value is the index
		// of the last full visible row.
		int count = lastPos - firstPos;
		int selectIndex = getSelectedItemPosition();
		int row = count / mColumns;
		int selectRow = (selectIndex - firstPos) / mColumns;
		// For example, with 4 columns, first 0, last 11 and selection 5, row = 11/4 = 2 and
		// selectRow = 5/4 = 1 = row-1, so scrolling is allowed while items remain after position
		// 11.
		if (row > 1 && selectRow == row - 1 && lastPos < getCount() - 1) {
			res = true;
		}
		return res;
	}

	// setNumColumns是为了判断是否可滑动
	private int mColumns;

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		mColumns = numColumns;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SoundPoolManager.getInstance().palykey(keyCode, event,-1);
		// The scroll is only posted here, so it runs on a later message-loop pass, and the key is
		// still passed to the superclass to move the selection.
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && canScrollAtBottom()) {
			mPositioner.scrollByBype(ScrollPositioner.SCROLL_DOWN);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && canScrollAtTop()) {
			mPositioner.scrollByBype(ScrollPositioner.SCROLL_UP);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	/**
	 * Drives smooth scrolling from mScroller, which picks its branch from mDirection: DIR_UP and
	 * DIR_DOWN step toward mTargetPosition, while SCROLL_UP and SCROLL_DOWN scroll a single row.
	 */
	private class ScrollPositioner {
		private static final int SCROLL_DURATION = 2000;

		private GridView mGrid;

		int mTargetPosition = -1;
		int mDirection = -1;
		/**
		 * The first or last visible position seen on the previous run; if it has not changed, the
		 * scroll has not progressed yet and the check is retried later.
		 */
		int mLastSeenPosition = -1;
		/**
		 * The scaled fading-edge length, used as a margin so an edge row ends up fully visible.
		 */
		int mExtraScroll;

		private static final int DIR_UP = 1;
		private static final int DIR_DOWN = 2;

		private final static int SCROLL_UP = 3;
		private final static int SCROLL_DOWN = 4;

		Handler mHandler = new Handler();

		public ScrollPositioner(GridView grid) {
			mGrid = grid;
			mExtraScroll = ViewConfiguration.get(mGrid.getContext())
					.getScaledFadingEdgeLength();
		}

		/**
		 * Nothing is posted when the target is already on screen.
		 */
		public void scrollToPosition(int position) {
			mTargetPosition = position;
			mLastSeenPosition = -1;
			if (mTargetPosition < mGrid.getFirstVisiblePosition()) {
				mDirection = DIR_UP;
			} else if (mTargetPosition > mGrid.getLastVisiblePosition()) {
				mDirection = DIR_DOWN;
			} else {
				return;
			}
			mHandler.post(mScroller);
		}

		/**
		 * Sets a one-row scroll mode and leaves the target position untouched.
		 */
		public void scrollByBype(int type) {
			mDirection = type;
			mHandler.post(mScroller);
		}

		Runnable mScroller = new Runnable() {
			public void run() {
				int firstPos = mGrid.getFirstVisiblePosition();
				View v;
				switch (mDirection) {
				case DIR_UP:
					if (firstPos == mLastSeenPosition) {
						// position unchanged since last run, check again later
						mHandler.postDelayed(mScroller, SCROLL_DURATION);
						break;
					}
					// Guarantee top row is completely visible
					v = mGrid.getChildAt(0);
					if (v != null) {
						// Scrolls so the top child lines up under the margin, or under the top
						// padding once the very first item is showing.
						int top = v.getTop()
								- (firstPos > 0 ? mExtraScroll : mGrid
										.getPaddingTop());
						mGrid.smoothScrollBy(top, SCROLL_DURATION);
						mLastSeenPosition = firstPos;
						if (firstPos > mTargetPosition) {
							// not there yet, continue after this scroll
							mHandler.postDelayed(mScroller, SCROLL_DURATION);
						}
					}
					break;
				case DIR_DOWN:
					int count = mGrid.getChildCount();
					int lastPos = firstPos + count - 1;
					if (count - 1 < 0) {
						break;
					}
					if (lastPos == mLastSeenPosition) {
						// position unchanged since last run, check again later
						mHandler.postDelayed(mScroller, SCROLL_DURATION);
						break;
					}
					final int last = count - 1;
					v = mGrid.getChildAt(last);
					int lastViewHeight = v.getHeight();
					int lastViewTop = v.getTop();
					// For example, with grid height 800, last child top 700, height 200 and extra
					// 30, 100 pixels show, so the grid scrolls by 200-100+30 = 130.
					int lastViewPixelsShowing = mGrid.getHeight() - lastViewTop;
					// The margin is used while more items follow; at the final item the bottom
					// padding is used instead.
					final int extraScroll = lastPos < mGrid.getAdapter()
							.getCount() - 1 ? mExtraScroll : mGrid
							.getPaddingBottom();
					int scrollBy = lastViewHeight - lastViewPixelsShowing
							+ extraScroll;
					mGrid.smoothScrollBy(scrollBy, SCROLL_DURATION);
					mLastSeenPosition = lastPos;
					if (lastPos < mTargetPosition) {
						// not there yet, continue after this scroll
						mHandler.postDelayed(mScroller, SCROLL_DURATION);
					}
					break;
				case SCROLL_UP:
					// The one-row modes assume every row is as tall as the first child; a negative
					// distance scrolls up.
					View firstChild = mGrid.getChildAt(0);
					mGrid.smoothScrollBy(-firstChild.getHeight(),
							SCROLL_DURATION);
					break;
				case SCROLL_DOWN:
					firstChild = mGrid.getChildAt(0);
					mGrid.smoothScrollBy(firstChild.getHeight(),
							SCROLL_DURATION);
					break;
				}
			}
		};
	}

	/**
	 * Same reset as the list view, but from the 1.06 scale used by this grid.
	 */
	private void resumeOtherItems() {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			String tag = (String) view.getTag(R.id.key_zoomed);
			if (tag != null && tag.equals("1")) {
				float sx = (float) 1.06;
				float sy = (float) 1.06;
				Animation animation = OtherTools.zoomAnim(sx, 1, sy, 1, 200L);

				animation.setFillAfter(true);
				view.startAnimation(animation);

				view.setTag(R.id.key_zoomed, "0");
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// A null view means there is nothing to zoom, so the zoomed cells are left as they are.
		if (view != null) {
			resumeOtherItems();
			float sx = (float) 1.06;
			float sy = (float) 1.06;
			Animation animation = OtherTools.zoomAnim(1, sx, 1, sy, 200L);
			animation.setFillAfter(true);
			view.startAnimation(animation);
			view.setTag(R.id.key_zoomed, "1");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		resumeOtherItems();
	}
}
