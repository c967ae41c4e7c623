/*
 * Shows a vertical looping menu of text items built from INavigatorChildModel entries. Each item
 * is a TextView whose tag holds its model, and the selected item is kept centered with the rest
 * laid out around it in wrap-around order. goNext and goPrev move the selection, lay the items out
 * again and slide them all to smooth the jump; the selected item's glow returns when the slide
 * ends. click runs the selected model's onClick, and a focus drawable is painted over the selected
 * item after the children are drawn.
 */
package com.zalveno.player.player.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalveno.tvui.utils.UIUtils;
import com.selrorix.wodou.R;

import java.util.ArrayList;

public class SidePanelNavigator extends FrameLayout {

    private boolean loopMode = false;

    private Paint paint = new Paint();

    /**
     * Supplies an item's label and the action run when that item is clicked.
     */
    interface INavigatorChildModel {

        String getString();

        void onClick();
    }

    /**
     * Index of the selected child, or -1 for none; the first layout with children turns -1 into 0.
     */
    private int selectedViewIndex;

    public SidePanelNavigator(Context context) {
        super(context);
        init(context);
    }

    public SidePanelNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SidePanelNavigator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        selectedViewIndex = -1;
    }

    /**
     * A null list is ignored; otherwise every child is replaced. The selected index is kept unless
     * it falls outside the new list, in which case nothing is selected until the next layout.
     */
    public void setNavigatorChildrenModel(ArrayList<INavigatorChildModel> childrenModel) {
        if (childrenModel == null) {
            return;
        }
        removeAllViews();
        int dip15 = (int) UIUtils.getPixelFromDpi(getContext(), getResources().getInteger(R.integer.player_sidePanel_padding));
        int dip10 = (int) UIUtils.getPixelFromDpi(getContext(), getResources().getInteger(R.integer.player_sidePanel_padding));
        // Each child keeps its model as its tag, and click and refresh read it back from there.
        for (int i = 0; i < childrenModel.size(); i++) {
            INavigatorChildModel model = childrenModel.get(i);
            TextView child = new TextView(getContext());
            child.setText(model.getString());
            child.setTextColor(Color.WHITE);
            child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            child.setPadding(dip10, dip15, dip10, dip15);
            child.setGravity(Gravity.CENTER);
            child.setTag(model);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(child, lp);
        }
        if (selectedViewIndex >= getChildCount()) {
            selectedViewIndex = -1;
        }
        this.requestLayout();
    }

    /**
     * Unlike setNavigatorChildrenModel, this leaves selectedViewIndex unchanged.
     */
    public void clearNavigatorChildrenModel() {
        removeAllViews();
        this.requestLayout();
    }

    public int getSelectedViewIndex() {
        return selectedViewIndex;
    }

    public void setSelectedViewIndex(int index) {

        // Out-of-range indexes are ignored. When nothing was selected, getChildAt(-1) returns null
        // and onSelectEvent skips it, so only the new item gets its glow.
        if (-1 < index && index < getChildCount()) {
            onSelectEvent(getChildAt(selectedViewIndex), false);
            selectedViewIndex = index;
            onSelectEvent(getChildAt(selectedViewIndex), true);
        }
    }

    public View getSelectedView() {
        return -1 == selectedViewIndex ? null : getChildAt(selectedViewIndex);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int viewCount = getChildCount();

        // The first layout with children selects item 0 and gives it the glow; with no children
        // the plain FrameLayout layout is used instead.
        if (-1 == selectedViewIndex) {
            if (getChildCount() > 0) {
                selectedViewIndex = 0;
                onSelectEvent(getChildAt(selectedViewIndex), true);
            } else {
                super.onLayout(changed, l, t, r, b);
                return;
            }
        }

        // With children present, they are placed only by the loop layout, not by FrameLayout.
        if (viewCount > 0) {
            layoutInLoopMode(changed, l, t, r, b);
        }
    }

    /**
     * Wraps start + offset into 0..total-1 for either sign of offset, and returns 0 when there are
     * no items. Example with 5 items: start 0 and offset -1 give (5 + -1 + 0) % 5 = 4; start 4 and
     * offset 1 give 0; start -1 and offset 1 give 0.
     */
    private int getLoopItemIndex(int total, int start, int offset) {
        return 0 == total ? 0 : offset > 0 ? (start + offset) % total : (total + offset % total + start) % total;
    }

    // Centers the selected child vertically and stacks the others above and below it in loop order.
    private void layoutInLoopMode(boolean changed, int l, int t, int r, int b) {
        View selectedView = getChildAt(selectedViewIndex);
        
        // Vertical middle of the panel; the selected child's top is set so its own middle lands
        // there.
        int t_parent = (b - t) / 2;
        int t_selected = t_parent - selectedView.getMeasuredHeight() / 2;

        int offsetXBottom = 0;
        int offsetXTop = 0;

        int totalViewCount = getChildCount();

        View view;

        selectedView.layout(getPaddingLeft(), t_selected, getPaddingRight() + selectedView.getMeasuredWidth(),
                t_selected + selectedView.getMeasuredHeight());

        offsetXBottom = t_selected;

        int i = 0;
        int processedView = 1;

        // The do loop always places at least one item above the selected one, then continues while
        // fewer than half the items are placed, and the rest go below. Example: 5 items put 1
        // above and 3 below, 6 items put 2 above and 3 below, and with 2 items the other one goes
        // above.
        if (totalViewCount > 1) {
            do {
                view = getChildAt(getLoopItemIndex(totalViewCount, selectedViewIndex, --i));
                // Each item above is stacked upward from the previous item's top, walking backward
                // through the loop.
                view.layout(getPaddingLeft(), offsetXBottom - view.getMeasuredHeight(), getPaddingRight()
                        + view.getMeasuredWidth(), offsetXBottom);
                offsetXBottom -= view.getMeasuredHeight();
                processedView++;
            } while (processedView < (totalViewCount / 2));
        }

        offsetXTop = t_selected + selectedView.getMeasuredHeight();
        i = 0;

        // Items below walk forward through the loop from the selected one, each starting at the
        // previous item's bottom.
        while (processedView < totalViewCount) {
            view = getChildAt(getLoopItemIndex(totalViewCount, selectedViewIndex, ++i));
            view.layout(getPaddingLeft(), offsetXTop, getPaddingRight() + view.getMeasuredWidth(),
                    offsetXTop + view.getMeasuredHeight());
            offsetXTop += view.getMeasuredHeight();
            processedView++;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the focus drawable lands on top of the selected item.
        super.dispatchDraw(canvas);
        drawFocusStatic(canvas);
    }

    private void drawFocusStatic(Canvas canvas) {
        View view = getSelectedView();

        if (view != null) {
            Rect rect = new Rect();
            getViewRect(view, rect);
            drawDrawableAt(canvas, rect, getResources().getDrawable(R.drawable.left_side_panel_focus), true);
        }
    }

    private void getViewRect(View view, Rect rect) {
        if (view == null || rect == null) {
            return;
        }
        rect.left = view.getLeft();
        rect.top = view.getTop();
        rect.right = view.getRight();
        rect.bottom = view.getBottom();
    }

    private void drawDrawableAt(Canvas canvas, Rect position, Drawable drawable, boolean doPadding) {
        if (canvas == null || position == null || drawable == null) {
            return;
        }
        Rect padding = new Rect();
        drawable.getPadding(padding);
        // With doPadding, the drawable's own padding is added outward on each side, so its frame
        // surrounds the item instead of covering it.
        if (doPadding) {
            Rect bounds = new Rect();
            bounds.left = position.left - padding.left;
            bounds.top = position.top - padding.top;
            bounds.right = position.right + padding.right;
            bounds.bottom = position.bottom + padding.bottom;
            drawable.setBounds(bounds);
        } else {
            drawable.setBounds(position);
        }
        drawable.draw(canvas);
    }

    public void goNext() {
        // With no children, next is 0 and the check fails, so nothing changes; otherwise the
        // wrapped index is always in range. Example with 4 items: from 3, next is 0.
        int next = getLoopItemIndex(getChildCount(), selectedViewIndex, 1);
        if (getChildCount() > next) {
            // The old item loses its glow now, and the new one gets it only when the slide
            // animation ends.
            onSelectEvent(getSelectedView(), false);
            selectedViewIndex = next;
            animateNextPrev(true);
            requestLayout();
            invalidate();
        }
    }

    public void goPrev() {
        int prev = getLoopItemIndex(getChildCount(), selectedViewIndex, -1);
        if (getChildCount() > prev) {
            onSelectEvent(getSelectedView(), false);
            selectedViewIndex = prev;
            animateNextPrev(false);
            requestLayout();
            invalidate();
        }
    }

    /**
     * Does nothing when no item is selected or the item has no model.
     */
    public void click() {
        View view = getSelectedView();
        if (view != null) {
            INavigatorChildModel model = (INavigatorChildModel) view.getTag();
            if (model != null) {
                model.onClick();
            }
        }
    }

    /**
     * A blue glow marks the selected item and a zero-radius shadow removes it; a null view is
     * ignored.
     */
    private void onSelectEvent(View view, boolean selected) {
        TextView tx = (TextView) view;
        if (tx != null) {
            if (selected) {
                tx.setShadowLayer(20, 0, 0, 0xff0000ff);
            } else {
                tx.setShadowLayer(0, 0, 0, 0xffffffff);
            }
        }
    }

    private void animateNextPrev(final boolean next) {

        // The listener runs once, at the next draw after the layout requested by goNext or goPrev,
        // so the children already sit at their new places.
        final ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onPreDraw() {
                observer.removeOnPreDrawListener(this);

                int totalViewCount = getChildCount();

                View toView = getChildAt(selectedViewIndex);
                int delta = 0;

                if (next) {
                    View fromView = getChildAt(getLoopItemIndex(totalViewCount, selectedViewIndex, -1));
                    // Moving forward shifts everything up by half of both items' heights. Heights
                    // 60 and 40 give delta -50, so each child starts 50 px lower and slides to 0
                    // over 300 ms.
                    delta = -(toView.getMeasuredHeight() + fromView.getMeasuredHeight()) / 2;
                } else {
                    View fromView = getChildAt(getLoopItemIndex(totalViewCount, selectedViewIndex, 1));
                    // Moving back gives the opposite sign, so the children start higher and slide
                    // down.
                    delta = (toView.getMeasuredHeight() + fromView.getMeasuredHeight()) / 2;
                }

                boolean isFirstAnimation = true;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.setTranslationY(-delta);
                    child.animate().setDuration(300).translationY(0);
                    // Only the first child's animator gets the end listener, so the glow and
                    // redraw happen once per move.
                    if (isFirstAnimation) {
                        child.animate().setListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                onSelectEvent(getSelectedView(), true);
                                invalidate();
                            }

                        });
                    }
                    isFirstAnimation = false;
                }

                // Returning true lets this frame draw, with the start offsets already applied.
                return true;
            }
        });
    }

    public void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tx = (TextView) getChildAt(i);
            INavigatorChildModel model = (INavigatorChildModel) tx.getTag();
            // Reloads each label from its model and removes every glow, the selected item's
            // included.
            tx.setText(model.getString());
            tx.setShadowLayer(0, 0, 0, 0xffffffff);
        }
    }
}
