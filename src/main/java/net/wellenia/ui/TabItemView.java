/*
 * A LinearLayout acting as a tab that remembers its index and keeps a focus flag separate from
 * Android view focus, reporting flag changes and clicks through its own two callback interfaces.
 */
package net.wellenia.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class TabItemView extends LinearLayout {
	/** 当前的位置 */
	private int mPosition = -1;
	
	protected boolean mFocus = false;
	
	public interface OnChangeFocusInterface {
		public void onChangeFocus(TabItemView tabItem, boolean focus);
	}
	private OnChangeFocusInterface mOnChangeFocusInterface = null;
	
	public interface OnClickListener {
		public void onClick(TabItemView tabItem);
	}
	private OnClickListener mOnClickListener = null;
	
	public TabItemView(Context context) {
		super(context);
		// Registers a plain View click listener that forwards to the tab's own listener; calling
		// the View.OnClickListener overload of setOnClickListener later would replace this
		// forwarder.
		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnClickListener != null) {
					mOnClickListener.onClick(TabItemView.this);
				}
			}
		});
	}

	/**
	 * 设置当前的位置
	 */
	public void setPosition(int position) {
		this.mPosition = position;
	}
	
	/**
	 * 获取当前的位置
	 */
	public int getPosition() {
		return mPosition;
	}

	/**
	 * The callback fires on every call, even when the flag already has that value.
	 */
	public void setFocus() {
		mFocus = true;
		if (mOnChangeFocusInterface != null) {
			mOnChangeFocusInterface.onChangeFocus( this, mFocus);
		}
	}
	
	public void cancelFocus() {
		mFocus = false;
		if (mOnChangeFocusInterface != null) {
			mOnChangeFocusInterface.onChangeFocus( this, mFocus);
		}
	}


	public void setOnChangeFocusInterface(OnChangeFocusInterface onChangeFocusInterface) {
		this.mOnChangeFocusInterface = onChangeFocusInterface;
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
	}
}
