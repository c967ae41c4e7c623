/*
 * A dock tab item that shows an icon above a label, inflated from dock_tab_item into this vertical
 * layout. The constructor stores the name and icon resource first, and init then applies them. The
 * focus hooks from TabItemView are extended so that the label turns black when focused and white
 * otherwise.
 */
package net.wellenia.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorix.wodou.R;

/**
 * 底部按钮对应的Item
 */
public class BottomMenuItem extends TabItemView {

	private Drawable mDrawable = null;
	private ImageView mMenuIcon = null;
	private TextView mMenuName = null;
	private String mName;

	private int resid;

	public BottomMenuItem(Context context, String name, int imagereid) {
		super(context);
		mName = name;
		resid = imagereid;
		setOrientation(VERTICAL);
		// init reads mName and resid, so it must run after both are assigned.
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.dock_tab_item, this);
		mMenuIcon = (ImageView) findViewById(R.id.MenuIcon);
		mMenuIcon.setBackgroundResource(resid);
		mMenuName = (TextView) findViewById(R.id.MenuName);
		mMenuName.setText(mName);
	}

	@Override
	public void setFocus() {
		super.setFocus();
		mMenuName.setTextColor(Color.BLACK);
	}

	@Override
	public void cancelFocus() {
		super.cancelFocus();
		mMenuName.setTextColor(Color.WHITE);
		// Applies the original icon resource again on losing focus, which restores the icon if it
		// was replaced while focused.
		mMenuIcon.setBackgroundResource(resid);
	}
}
