/*
 * A Part that runs a background action behind a transition view and then restores the previous
 * window for a UI handler to fill. Callers set the transition part, the action and the UI handler.
 * start posts WHAT_SHOW_PROCESS_PART to open the transition part, registers this part as the
 * action's ProcessNoticeInterface and starts the action. When taskComplete is called, it posts
 * WHAT_SHOW_PART, which clears the children and returns to the previous window, then passes the
 * result, response, adapter and handler to resultsProcessing. Every other message code goes to
 * DynamicUiInterface.handleMessage, so view changes run on the handler's thread.
 */
package com.welderen.softclient.engine.util.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.welderen.softclient.engine.util.container.DataInterface;
import com.welderen.softclient.engine.util.http.ProcessNoticeInterface;
import com.welderen.softclient.engine.util.interfaces.RunInterface;

public class DynamicPart extends Part implements ProcessNoticeInterface {

	private Part transitionPart = null;
	
	private DynamicActionInterface mDynamicActionInterface = null;
	private DynamicUiInterface mDynamicUiInterface = null;
	
	public DataInterface xmlRuleData = null;
	/**
	 * The codes are negative so they do not collide with the UI handler's own codes; -3 and -4
	 * have no branch here and reach the UI handler.
	 */
	public static int WHAT_SHOW_PROCESS_PART = -1;
	public static int WHAT_SHOW_PART = -2;
	public static final int DOWNLOAD_OPERATION_TIPS = -3;
	public static final int REFRESH_LISTVIEW = -4;
	
	public Handler handler = new Handler() {
		
    	@Override
    	public void handleMessage(Message msg) {
    		if(msg.what == WHAT_SHOW_PROCESS_PART){
    			DynamicPart.this.openNewWindow(transitionPart);
    			
    		}else if(msg.what == WHAT_SHOW_PART){
    			// Clears the transition view before going back to the previous window.
    			DynamicPart.this.removeAllViews();
    			DynamicPart.this.backPreviousWindow();
    		}else{
    			if(mDynamicUiInterface != null){
    				mDynamicUiInterface.handleMessage(msg);
    			}
    		}
    	}
	};
	
	public DynamicPart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicPart(Context context, int orientation) {
		super(context, orientation);
	}
	
	public DynamicPart(Part currentPart) {
		this(currentPart, 0);
	}
	
	public DynamicPart(Part currentPart, int orientation) {
		super(currentPart, orientation);
	}
	
	public interface DynamicActionInterface extends RunInterface{
		public void setProcessNoticeInterface(ProcessNoticeInterface mProcessNoticeInterface);
	}
	
	public interface DynamicUiInterface{
		public void resultsProcessing(Handler handler, int result, DataInterface response, Object adapter);
		public void handleMessage(Message msg);
	}
	
	/**
	 * Progress text is ignored, and subclasses cannot override that.
	 */
	@Override
	public final void setProcessText(String arg0) {
	}

	public void setTransitionPart(Part part){
		transitionPart = part;
	}
	
	public void setTransitionAction(DynamicActionInterface dynamicActionInterface){
		mDynamicActionInterface = dynamicActionInterface;
	}
	
	public void setDynamicInterface(DynamicUiInterface dynamicUiInterface){
		mDynamicUiInterface = dynamicUiInterface;
	}
	
	
	@Override
	public final void taskComplete(int result, DataInterface response, Object adapter) {
		// Takes the measured size when the stored size is not yet positive.
		if (this.width <= 0 || this.height <= 0) {
			this.width = this.getWidth();
			this.height = this.getHeight();
		}
		// Posted before resultsProcessing, so the restore is queued ahead of any message
		// resultsProcessing posts to the same handler.
		handler.sendEmptyMessage(WHAT_SHOW_PART);
		if(mDynamicUiInterface != null){
			mDynamicUiInterface.resultsProcessing(handler, result, response, adapter);
		}
		
	}
	
	public void start(){
		
		//打开过渡窗口
		handler.sendEmptyMessage(WHAT_SHOW_PROCESS_PART);
		// The action must already be set, and this part becomes its completion target before it
		// starts.
		mDynamicActionInterface.setProcessNoticeInterface(this);
		mDynamicActionInterface.start();
	}
}
