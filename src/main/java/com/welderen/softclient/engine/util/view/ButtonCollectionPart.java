package com.welderen.softclient.engine.util.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * 功能：ButtonCollectionPart对Part中的多个复用试图进行管理，具有选按钮的功能
 * </p> 
 */
public class ButtonCollectionPart extends Part implements OnClickListener{

	public MyButton oldButton = null;
	private OnClickListener onClickListener = null;
	
	/**
	 * Constructors method of ButtonCollectionPart of this class.
	 *
	 *@param context
	 */
	public ButtonCollectionPart(Context context) {
		super(context);
		setOrientation(0);
	}
	
	/**
	 * Constructors method of ButtonCollectionPart of this class.
	 *
	 *@param context
	 *@param attrs
	 */
	public ButtonCollectionPart(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		setOrientation(0);
	}
	
    private Handler handler = new Handler() {
		
    	@Override
    	public void handleMessage(Message msg) {
    		// Runs on the handler's thread; the child id arrives boxed in msg.obj from
    		// openNewView.
    		onClick(ButtonCollectionPart.this.getChildView((Integer)msg.obj));
    	}
	};
	
	/**
	 * 此方法用于根据id找到BlockPart中的子view并返回该view，如果没有找到view,则返回null
	 * getChildView method of the class .
	 *
	 *@param id
	 *	需要找到的view的id
	 *@return
	 *	找到的view，没有找到则为null
	 */
	private View getChildView(int id) {
		View view = null;
		// Searches direct children only, from last to first, so when ids repeat the last matching
		// child is returned.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			view = getChildAt(i);
			if (view.getId() == id)
				return view;
		}
		return null;
	}

	/**
	 * initialize method of the class .
	 *
	 *
	 */
	public void initialize() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			// Every direct child must be a MyButton, or this cast throws.
			MyButton v = (MyButton) getChildAt(i);
			if (v != null)
				v.setOnClickListener(this);
		}
	}

	/**
	 * OnClick method of the class .
	 *
	 *@param v
	 */	
	@Override
	public void onClick(View v) {
		
		// A click on the already selected button is ignored, so the outer listener sees only
		// changes of selection. setOnClickListener must have been called before the first click.
		if((this.oldButton != null) && (v.equals(this.oldButton))){
			return;
		}
		this.setSelect(v);
		this.onClickListener.onClick(v);
	}
	public void openNewView(int id) {
		// The click is delayed by 100 ms. The TimerTask posts to the handler, so onClick runs on
		// the handler's thread, not the timer's.
		Timer timer = new Timer();
		TimerTask task = new TimerTask(){

			@Override
			public void run() {

		    	Message msg = handler.obtainMessage(0, id);	
		    	handler.sendMessage(msg);
		    	timer.cancel();
			} 
        	
        };
        timer.schedule(task, 100);
	}
	/**
	 * 设置按钮组中选择的按钮，当没有被点击按钮时可不调用
	 * setSelect method of the class .
	 *
	 * @param v
	 */
	public void setSelect(int v) {
		// An id that is not found gives null, and setSelect(View) then throws.
		View find = this.findViewById(v);
		this.setSelect(find);
	}
	/**
	 * 设置按钮组中选择的按钮，当没有被点击按钮时可不调用
	 * setSelect method of the class .
	 *
	 * @param v
	 */
	public void setSelect(View v) {
		if (v == null){
			throw new NullPointerException(" ButtonCollection.setSelect(View v) Parameters do not match !!!");
		}
		// The previous button is reverted only if it differs, so selecting the same button again
		// keeps its selected background.
		if ((this.oldButton != null) && (!v.equals(this.oldButton))) {
			this.oldButton.revert();
		}
		this.oldButton = null;
		// v must be a MyButton.
		MyButton b = (MyButton)v;
		b.setSelect();
		this.oldButton = b;
	}

	/**
	 *setOnClickListener method of the class .
	 *
	 * @param onClickListener
	 */
	@Override
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	
	
}
