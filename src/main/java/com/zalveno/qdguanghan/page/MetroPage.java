/*
 * Base scrolling page for tile grids: init sizes cells from the screen by scaling against a fixed
 * reference width and height, then configures the inner win8 grid with gap, padding, focus
 * highlight, focus scale and a per-instance view id. Subclasses read the cell metrics when sizing
 * their views and use MetroPageChildViewProvider for cells with no content of their own. A
 * ViewPager can be attached so subclasses can check their position in it, and focus moves are
 * logged.
 */
package com.zalveno.qdguanghan.page;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalveno.qdguanghan.Config;
import com.zalveno.tvui.OnMovingFocusListener;
import com.zalveno.tvui.widget.DynamicWin8ScrollView;
import com.zalveno.tvui.widget.DynamicWin8View;
import com.selrorix.wodou.R;

import org.json.JSONObject;

public abstract class MetroPage extends DynamicWin8ScrollView implements OnMovingFocusListener {

	/**
	 * Default cell: a transparent, non-focusable ImageView spanning the requested cells and the
	 * gaps between them.
	 */
	public class MetroPageChildViewProvider implements DynamicWin8View.Win8ChildViewProvider {
		@Override
		public View createCellView(int index, int rowspan, int colspan, JSONObject cell) {
			ImageView view = new ImageView(context);
			view.setFocusable(false);
			view.setLayoutParams(new FrameLayout.LayoutParams(cellWidth
					* colspan + cellGap * (colspan - 1), cellHeight * rowspan
					+ cellGap * (rowspan - 1)));
			view.setVisibility(View.VISIBLE);
			view.setBackgroundColor(Color.TRANSPARENT);
			return view;
		}
	}

	private static final int LOGOW = 1021;
	private static final int LOGOH = 575;
	
	/**
	 * Static counter shared by all instances; each new page takes the next value as its grid's
	 * view id.
	 */
	private static int metroPageId = 112233;
	
	private int cellWidth;
	private int cellHeight;
	private int cellGap;
	private int leftScrollPadding;
	private int rightScrollPadding;

	private int mWidth = 0;
	private int mHeight = 0;
	private float ratioH = 0;
	private float ratioW = 0;

	protected int getCellWidth() {
		return cellWidth;
	}

	protected void setCellWidth(int cellWidth) {
		this.cellWidth = cellWidth;
	}

	protected int getCellHeight() {
		return cellHeight;
	}

	protected void setCellHeight(int cellHeight) {
		this.cellHeight = cellHeight;
	}

	protected int getCellGap() {
		return cellGap;
	}

	protected void setCellGap(int cellGap) {
		this.cellGap = cellGap;
	}

	protected int getLeftScrollPadding() {
		return leftScrollPadding;
	}

	protected void setLeftScrollPadding(int leftScrollPadding) {
		this.leftScrollPadding = leftScrollPadding;
	}

	protected int getRightScrollPadding() {
		return rightScrollPadding;
	}

	protected void setRightScrollPadding(int rightScrollPadding) {
		this.rightScrollPadding = rightScrollPadding;
	}
	
	/**
	 * Converts dp to pixels with the display density, e.g. 10 at density 2.0 gives 20.
	 */
	protected static float getPixelFromDpi(Context context, float dpi) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi,
				displayMetrics);
	}

	private Context context;

	public MetroPage(Context context) {
		super(context);
		init(context);
	}

	public MetroPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MetroPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private int win8Id = 0;
	
	public int getMetroPageId(){
		return win8Id;
	}
	
	private void init(Context context) {
		this.context = context;
        
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        // Each axis is scaled on its own: on a 1920x1080 display ratioW is about 1.880 and ratioH
        // about 1.878, so both cell sides come to 272 px.
        ratioH = mHeight / (float) LOGOH;
        ratioW = mWidth / (float) LOGOW;
		
		cellWidth = (int)(ratioW * 145);
		cellHeight = (int)(ratioH * 145);
		cellGap = 2 * 8;
		leftScrollPadding = getResources().getInteger(R.integer.metroPage_leftScrollPadding);
		// Both paddings end up as half a cell width, e.g. 136 px for 272 px cells, and the same
		// values serve as scroll thresholds and grid padding.
		leftScrollPadding = rightScrollPadding = cellWidth / 2;
		setLeftRightPadding(leftScrollPadding, rightScrollPadding);
		setLeftScrollThreshold(leftScrollPadding);// 设置左滚动阈值
		setRightScrollThreshold(rightScrollPadding); // 设置右滚动阈值
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		getWin8().setFocusHighlightDrawable(R.drawable.newui_fucus_highlight);
		getWin8().setFocusScale( 1.1f, 1.1f);
		getWin8().setGap(cellGap);
		getWin8().setFocusMovingDuration(100);
		getWin8().setOnMovingFocusListener(this);
		getWin8().setPadding(leftScrollPadding, 0, rightScrollPadding, 0);
		
		// Post-increment gives this page the counter's current value and leaves the next value for
		// the following page.
		win8Id = metroPageId++;// 每个页面的win8控件使用不同的id
		getWin8().setId(win8Id);
	}

	private ViewPager pager;

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
	}

	protected ViewPager getViewPager() {
		return pager;
	}

	@Override
	public void onMovingFocus(int direction, View srcView, View desView) {
		Config.logi("MetroPage", "srcView:" + srcView + ", desView:" + desView);
		if (pager != null) {
			Config.logi("MetroPage", "pagerSize:" + pager.getChildCount() + ", pagerIndex:" + pager.indexOfChild(this)
					+ ", getCurrentItem:" + pager.getCurrentItem());
		}
	}
}
