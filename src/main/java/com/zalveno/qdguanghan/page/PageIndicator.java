/*
 * Shows a horizontally scrolling strip of indicator items, one per page, and keeps it in step with
 * a ViewPager. addPageIndicator asks each page for its indicator view and appends it to an inner
 * FocusLinearLayout. When that layout reports a child as selected, OnChildViewSelected moves the
 * pager to the child's index, restyles the item and scrolls the strip so the item stays clear of
 * the edges. A focus listener restyles the item reported last, and the shared bFocused and
 * isMainPage flags decide its background and icon form; pages change only after setPager.
 */
package com.zalveno.qdguanghan.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalveno.appbase.prj.bmtv.model.GetMenuData;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.page.item.MenuPageItem;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.utils.UIUtils;
import com.zalveno.tvui.widget.FocusLinearLayout;
import com.selrorix.wodou.R;

import java.util.ArrayList;

public class PageIndicator extends HorizontalScrollView implements OnChildViewSelectedListener {
	private Context context;
	private ArrayList<IPage> pages = new ArrayList<IPage>();
	private ViewPager viewPager;
	private FocusLinearLayout layout;
	/**
	 * Scroll trigger distance in pixels from either visible edge.
	 */
	private float leftThreshold;
	private float rightThreshold;
	private int leftPadding;
	private int rightPadding;
	/**
	 * Last item passed to OnChildViewSelected, whether selected or not; the focus listener
	 * restyles this item.
	 */
	MenuPageItem.IndicatorItemView currentIndicatorItemView;
	private static final int LOGOW = 969;
	private static final int LOGOH = 544;
	private int mWidth=0;
	private int mHeight=0;
	/**
	 * Set on the first focus gain and cleared on focus loss, so the rounded background is applied
	 * once per focus.
	 */
	private boolean bFocused =false;
	/**
	 * Screen size divided by the Config icon size; a 1920-pixel-wide screen with an iconWidth of
	 * 1280 gives ratioW 1.5 and a main-strip left padding of 180 × 1.5 = 270.
	 */
	private float ratioH = 0;
	private float ratioW = 0;
	
	private boolean isSubPage = false;
	private boolean isMainPage = false;

	public PageIndicator(Context context) {
		super(context);
		init(context);
	}
	
	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Call after construction: init runs while isSubPage is still false, so the strip always
	 * starts with the ratioW × 180 left padding.
	 */
	public void setSubPageIndicator(boolean isSubPage){
		this.isSubPage=isSubPage;
		if(isSubPage){
			layout.setPadding(leftPadding, 0, rightPadding, 0);
		}else{
			layout.setPadding((int)(ratioW * 140), 0, rightPadding, 0);
			layout.setMinimumWidth(mWidth);
		}
	}

	public void init(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();  
        mWidth = dm.widthPixels;  
        mHeight = dm.heightPixels;
        ratioH = (float) mHeight / Config.iconHeight;
		ratioW = (float) mWidth / Config.iconWidth;
		bFocused = false;
		this.context=context;
		int padding = getResources().getInteger(R.integer.page_indicator_padding_left_right);

		padding = (int) UIUtils.getPixelFromDpi(getContext(), padding);
		leftThreshold = padding;
		rightThreshold = padding;
		leftPadding = padding;
		rightPadding = padding;
		
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		
		layout = new FocusLinearLayout(context); 
		layout.setKeepFocus(true); 
		layout.setOnChildViewSelectedListener(this);
		layout.setFocusMovingDuration(50);
		if(isSubPage){
			layout.setPadding(padding, 0, padding, 0);
		}else{
			layout.setPadding((int)(ratioW * 180), 0, padding, 0);
		}
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setFocusHighlightDrawable(0);
		layout.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
						if(currentIndicatorItemView!=null){
							Config.logi("devlog","currentIndicatorItemView 1111111");
							currentIndicatorItemView.getTextView().setTextColor(-17867);
							currentIndicatorItemView.showIndicatorIcon(true,isMainPage);
							if(!bFocused && currentIndicatorItemView!=null){
								bFocused = true ;
								currentIndicatorItemView.getIndicatorItemLayout().setBackground(getResources().getDrawable(R.drawable.indicator_corner));
							}
						}
					
				}else{
						
						// On focus loss the item keeps its highlighted text and icon, and the
						// select image is sized to match the item. Clearing bFocused lets the next
						// focus gain apply the background again.
						if(currentIndicatorItemView!=null){
							Config.logi("devlog","currentIndicatorItemView 22222222");
							currentIndicatorItemView.getTextView().setTextColor(-17867);
							currentIndicatorItemView.showIndicatorIcon(true,isMainPage);
							// The unqualified LayoutParams is FrameLayout.LayoutParams, inherited
							// through HorizontalScrollView.
							FrameLayout.LayoutParams params = (LayoutParams) currentIndicatorItemView.getImageView().getLayoutParams();
							params.width = currentIndicatorItemView.getWidth();
							params.height = currentIndicatorItemView.getHeight();
							currentIndicatorItemView.getSelectImageView().setLayoutParams(params);
						}
						bFocused = false ;
						layout.setFocusHighlightDrawable(R.drawable.transparent_img);
				}
			}
		});
		layout.setGravity(Gravity.LEFT);
		 
		FrameLayout.LayoutParams lp= new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
		addView(layout, lp);
	}
	
	public void addPageIndicator(IPage page) {
		// A page already in the list is skipped, but isMainPage is still cleared, so later icon
		// updates use the non-main form.
		if(pages.indexOf(page) < 0) {
			pages.add(page);
			
			LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			layout.addView(createPageIndicator(page), lp);
			requestLayout();
		}
		isMainPage = false;
	}
	
	public void addPageIndicator(IPage page ,GetMenuData.Menu menuItem) {
		View view = null;
		if(pages.indexOf(page) < 0) {
			pages.add(page);
			
			LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			view = createPageIndicator(page);
			layout.addView(view, lp);
			requestLayout();
		}
		isMainPage = true;

		// view stays null when the page was already present, so only a newly added item has its
		// icon hidden.
		if(view!=null){
			if(view instanceof MenuPageItem.IndicatorItemView){
				MenuPageItem.IndicatorItemView myview =
						(MenuPageItem.IndicatorItemView) view;
				myview.showIndicatorIcon(false,isMainPage);
			}
		}
		
		isMainPage = true;
	}

	private View createPageIndicator(IPage page) {
		return page.getPageIndicatorItem().getView(-1, null);
	}
	
	public void setPager(ViewPager vp) {
		viewPager = vp;
	}
	
	public void setActiveIndicatorIndex(int index) {
		if(index != layout.getSelectedViewIndex()) {
			layout.setSelectedViewIndex(index);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void OnChildViewSelected(View view, boolean selected) {
		// The strip's child order is taken as the pager's page order.
		int index = layout.indexOfChild(view);
		
		if(selected && viewPager != null) {
			viewPager.setCurrentItem(index);
		}
		
		if(view instanceof MenuPageItem.IndicatorItemView) {
			currentIndicatorItemView = (MenuPageItem.IndicatorItemView) view;
			if(selected) {
					
					currentIndicatorItemView.getTextView().setTextColor(-17867);
					currentIndicatorItemView.showIndicatorIcon(true,isMainPage);
					// Width is 0 before the item is laid out, so the image size is copied only
					// afterwards. The params are changed in place, with no new layout request.
					if(currentIndicatorItemView.getWidth() > 0){
						FrameLayout.LayoutParams params = (LayoutParams) currentIndicatorItemView.getImageView().getLayoutParams();
						params.width = currentIndicatorItemView.getWidth();
						params.height = currentIndicatorItemView.getHeight();
					}
					if(bFocused){
						currentIndicatorItemView.getIndicatorItemLayout().setBackground(context.getResources().getDrawable(R.drawable.indicator_corner));
					}
			} else {

				currentIndicatorItemView.getTextView().setTextColor(Color.GRAY);
				currentIndicatorItemView.showIndicatorIcon(false,isMainPage);
				currentIndicatorItemView.getIndicatorItemLayout().setBackgroundColor(Color.parseColor("#00000000"));
				currentIndicatorItemView.getSelectImageView().setVisibility(View.GONE);
			}
		}
		
        if(view != null) {
	        // l is the gap from the viewport's left edge to the item, and r is the gap from the
	        // item to the right edge. With a 1000-pixel viewport scrolled to 1000, an item from
	        // 1010 to 1200 and a padding of 30, l is 10, so the strip scrolls to 1200 + 30 − 1000
	        // = 230 and the item ends 30 pixels inside the right edge.
	        int l = view.getLeft() - getScrollX();
	        int r = getWidth() - (view.getRight() - getScrollX());
	        if(l < leftThreshold) {
	            smoothScrollTo(view.getRight() + rightPadding - getWidth(), 0);
	        }
	        else if(r < rightThreshold) {
	            smoothScrollTo(view.getLeft() - leftPadding, 0);
	        }

	        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
	}
	
	public void clear(){
		pages.clear();
		layout.removeAllViews();
	}
	
}
