package com.welderen.softclient.engine.util.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button with two backgrounds: normal (drawableXML) and selected (drawable), which
 * ButtonCollectionPart swaps between.
 */
public class MyButton extends Button {

	private Drawable drawable = null;
	private Drawable drawableXML = null;

	/**
	 * Constructors method of MyButton of this class.
	 * 
	 * @param context
	 */
	public MyButton(Context context) {
		super(context);
	}

	/**
	 * Constructors method of MyButton of this class.
	 * 
	 * @param context
	 * @param attrs
	 */
	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 恢复普通状态背景
	 * revert method of the class .
	 * 
	 */
	public void revert() {
		// If setSelectBgXml was never called, this sets a null background.
		this.setBackgroundDrawable(this.drawableXML);
	}

	/**
	 * 设置选中状态背景
	 * setSelect method of the class .
	 * 
	 */
	public void setSelect() {
		this.setBackgroundDrawable(this.drawable);
	}
	
	/**
	 * 点击事件后的背景
	 * @param bgId
	 */
	public void setSelectBg(int bgId){
		setSelectBg(getContext().getResources().getDrawable(bgId));
	}

	/**
	 * 点击事件后的背景
	 * @param drawable
	 */
	public void setSelectBg(Drawable drawable){
		// Only stores the drawable; it shows on the next setSelect(), unlike setSelectBgXml, which
		// applies at once.
		this.drawable = drawable;
	}
	
	/**
	 * 普通状态背景
	 * @param bgId
	 */
	public void setSelectBgXml(int bgId){
		setSelectBgXml(getContext().getResources().getDrawable(bgId));
	}

	/**
	 * 普通状态背景
	 * @param drawable
	 */
	public void setSelectBgXml(Drawable drawable){
		this.drawableXML = drawable;
		this.setBackgroundDrawable(this.drawableXML);
	}
	
}
