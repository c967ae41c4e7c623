package com.zalveno.managercontentposter.pptv;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.wellenia.updatenew.UpdateSqlHelper;

/**
 * Poster item for an app update. Progress is polled once a second from the update database by
 * package name.
 */
public class AppManagerActionViewUpdate extends ManageContentPageItemForSubPPTV{
	private UpdateSqlHelper updateHelper = null;
	private int progress = 0;
	private QueryThread mQueryThread;
	private RoundProgressBar roundProgressBar;
	private FrameLayout roundProgressBarBg;
	long totalSize = -1;
	long sofarSize;
    boolean mIsContinue = true;
    private Handler handler;

	
	 ManageContentPosterViewForSubPPTV posterView  = null;
	 
	 Runnable rewind = new Runnable() {
			
			@Override
			public void run() {
				// Posted only while totalSize is positive, so the division never sees 0. E.g. 750
				// of 1500 bytes gives 50.
				int pro = (int)(sofarSize * 100 / totalSize);
				roundProgressBar.setProgress(pro);
			}
		};
		
		Runnable rewindDone = new Runnable() {
			
			@Override
			public void run() {
				// Set on the handler's thread and read by the polling thread; the loop stops after
				// its current pass.
				mIsContinue = false;
			}
		};
	 
	 public AppManagerActionViewUpdate(ManageContent content, Context context,Handler h)
	 {
		super(content, context);
		updateHelper = UpdateSqlHelper.getInstance(context);
		handler = h;
	 }
	
	@Override
	public void onClick() {
		if (content != null) {
			roundProgressBar.setVisibility(View.VISIBLE);
			initQueryThread();
		}
	}
	
	@Override
	public View getView(int viewType, View convertView) {
		if (viewType == 0) {
			posterView = (ManageContentPosterViewForSubPPTV) super.getView(viewType, convertView);
			roundProgressBar = posterView.getRoundProgressBar();
			roundProgressBarBg = posterView.getRoundImageViewBar();
			// Polling starts on getView only while an update is running. Later calls
			// leave the running thread alone.
			if(content.getIsButtonUpdate()) initQueryThread();
			//判断有没有在更新。手动更新的。
			if(content.getIsButtonUpdate()){
				roundProgressBar.setVisibility(View.VISIBLE);
				roundProgressBarBg.setVisibility(View.VISIBLE);
			}else{
				roundProgressBar.setVisibility(View.GONE);
				roundProgressBarBg.setVisibility(View.GONE);
			}
			
			if(content.getIsMultiSelected() < 0){
				posterView.getmultiCheckedImg().setVisibility(View.GONE);
				posterView.getmultiUnCheckedImg().setVisibility(View.GONE);
			}else if (content.getIsMultiSelected() == 0){
				posterView.getmultiCheckedImg().setVisibility(View.GONE);
				posterView.getmultiUnCheckedImg().setVisibility(View.VISIBLE);
			}else if (content.getIsMultiSelected() > 0){
				posterView.getmultiCheckedImg().setVisibility(View.VISIBLE);
				posterView.getmultiUnCheckedImg().setVisibility(View.GONE);
			}
			return posterView;
		} else {
			return super.getView(viewType, convertView);

		}
	}

	@Override
	public String Id() {
		return null;
	}

	@Override
	public String ImageUrl(int width, int height) {
		return null;
	}
	
	public void initQueryThread(){
    	if(mQueryThread == null){
    		mQueryThread = new QueryThread();
    		mQueryThread.start();
    	}
    }

	@Override
	public ImageView getBackGroundView() {
		return null;
	}
	
	class QueryThread extends Thread
    {
        int[] sofarSizeNum;
        @Override
		public void run()
        {
        	
        	while(mIsContinue)
            {
        		// The parts array is summed from zero each pass.
        		long sum = 0;
                if (totalSize <= 0)
                {
                    totalSize = updateHelper.getFileContentLength(content.getPackName());
                }
                sofarSizeNum = updateHelper.getProcessArray(content.getPackName());
                
                if (sofarSizeNum != null)
                {
                    for (int sofarper : sofarSizeNum)
                    {
                    	sum += sofarper;
                    }
                }
                
                sofarSize = sum;
                // The bar is updated only once the total length is known.
                if (sofarSize >= 0 && totalSize > 0)
                {
                    handler.post(rewind);
                }
                // Completion is detected only when the summed parts equal the total exactly.
                if (sofarSize == totalSize && totalSize > 0)
                {
                    handler.post(rewindDone);
                }
                
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
