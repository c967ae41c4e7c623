/*
 * Moves focus inside a grid page of a PagedView on key presses. handleAppsCustomizeKeyEvent reads
 * the grid size from the pressed view's PagedViewCellLayout grandparent and moves down one row
 * using row-major indexing. At the bottom row it passes focus to a supplied view, and it sends
 * Enter or center to the PagedView as a click. findFocus wraps FocusFinder.
 */
package net.wellenia.ui.app;

import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import net.wellenia.tools.MyLog;

/**
 * 此类用于解决VIEW焦点在View之间（同一界面内）跳转的问题
 * 
 */
public class FocusHelper {

	private static final String TAG = FocusHelper.class.getName();

	private static ViewGroup getAppsCustomizePage(ViewGroup mStepsViews,
			int currentPage) {
		// Goes one level into the page's first child when the page is a PagedViewCellLayout.
		ViewGroup mCurrentPage = (ViewGroup) ((PagedView) mStepsViews)
				.getPageAt(currentPage);
		if (mCurrentPage instanceof PagedViewCellLayout) {
			mCurrentPage = (ViewGroup) mCurrentPage.getChildAt(0);
		} 
		return mCurrentPage;
	}
	static boolean handleAppsCustomizeKeyEvent(
			View fromView, int keyCode, KeyEvent event, View fouceView) {
		ViewGroup mContent=null;
		ViewGroup container=null;
		int mCellCountX =0;
		int mCellCountY=0;
		// Grid sizes are read only when the parent is a PagedViewCellLayoutChildren that sits
		// inside a PagedViewCellLayout.
		if(fromView.getParent() instanceof PagedViewCellLayoutChildren){
			 container = (ViewGroup)fromView.getParent();
			 mContent = (ViewGroup)container.getParent();
			 mCellCountX = ((PagedViewCellLayout)mContent).getCellCountX();
			 mCellCountY = ((PagedViewCellLayout)mContent).getCellCountY();
		}
		
		PagedView thisPagedView = (PagedView)mContent.getParent();
			
		int fromIconIndex = container.indexOfChild(fromView);
		int contentCnt = container.getChildCount();

		thisPagedView.indexToPage(thisPagedView.indexOfChild(mContent));

		thisPagedView.getChildCount();
		// Row-major position: with 4 columns, index 6 is x=2, y=1, and DPAD_DOWN targets 2*4+2=10,
		// clamped to the last child.
		int x = fromIconIndex % (mCellCountX);
		int y = fromIconIndex / (mCellCountX);
		int action = event.getAction();
		// Any action except ACTION_UP moves focus; ACTION_UP is still reported as handled, so it
		// goes no further.
		boolean handleKeyEvent = action != KeyEvent.ACTION_UP;
		boolean wasHandled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (handleKeyEvent) {
				MyLog.i(TAG, "y :" + y + ",countY" + mCellCountY);
				if (y < mCellCountY - 1) {
					int toIconIndex = (y + 1) * (mCellCountX) + x;
					toIconIndex = Math.min(contentCnt - 1, toIconIndex);
					container.getChildAt(toIconIndex).requestFocus();
					// A FocusFinder search from the source view overrides the computed target when
					// it finds a view.
					View vss = findFocus(container, fromView,
							View.FOCUS_DOWN);
					if (vss != null)
						vss.requestFocus();
					else{
						thisPagedView.setItmeFouce(fromView);
						fouceView.requestFocus();
					}	
				} else {
					// On the last row, focus leaves the grid: the paged view records fromView and
					// fouceView takes focus.
					thisPagedView.setItmeFouce(fromView);
					fouceView.requestFocus();
				}
			}

			wasHandled = true;
			break;

		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (handleKeyEvent) {
				((View.OnClickListener) (thisPagedView)).onClick(fromView);
			}
			wasHandled = true;
			break;
		}
		return wasHandled;
	}
	
	public static View findFocus(ViewGroup vg, View from, int direction){
		View v=null;
		if (vg != null) {
			// If the search rejects from, it is repeated over the whole group with no start view.
			try {
				v = FocusFinder.getInstance().findNextFocus(vg, from, direction);
			} catch (IllegalArgumentException e) {
				v = FocusFinder.getInstance().findNextFocus(vg, null, direction);
			}
		}
		return v;
	}
}
