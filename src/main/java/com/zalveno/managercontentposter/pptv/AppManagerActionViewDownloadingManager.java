package com.zalveno.managercontentposter.pptv;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.activity.AppManagerActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.wellenia.db.entity.AppItem;
import net.wellenia.downloadnew.DownloadSqlHelper;
import net.wellenia.tools.OtherTools;

/**
 * Poster item for a download in progress. A background thread polls the download database once a
 * second and posts progress to the UI through the given handler.
 */
public class AppManagerActionViewDownloadingManager extends ManageContentPageItemForSubPPTV{
	private DownloadSqlHelper dbHelper = null;
	private int progress = 0;
	private RoundProgressBar roundProgressBar;
	private FrameLayout roundProgressBarBg;
	ManageContentPosterViewForSubPPTV posterView  = null;
    private QueryThread mQueryThread;
    boolean mIsContinue = true;  
	private Handler handler;

	
	
	/**
	 * Runs on the handler's thread. Download status is read only at 0 or 100 percent. The return
	 * after the first complete entry sends the completion message once per run.
	 */
	Runnable rewind = new Runnable() {
		
		@Override
		public void run() {
			roundProgressBar.setProgress(progress);
			if(progress == 100 || progress == 0){
				List<AppItem> appItems = OtherTools.queryAppDownloadStatus(content.getDownloadUrl());
				if(appItems !=null){
					int size = appItems.size();
					for(int i = 0; i< size ; i++){
						AppItem appItem = appItems.get(i);
						if(appItem !=null){
							int status = appItem.getDownloadStatus();
							// 2: 下载完成
							if(2 == status){
								processDownloadComplete();
								return;
							}
						}
					}
					
				}
			}
		}
	};
	
	public AppManagerActionViewDownloadingManager(ManageContent content, Context context,Handler handler)
	 {
		super(content, context);
		dbHelper = DownloadSqlHelper.getInstance(context);
		this.handler = handler;

	 }
	
	@Override
	public void onClick() {
		if (content == null) {
			return;
		}
	}
	
	@Override
	public View getView(int viewType, View convertView) {
		if (viewType == 0) {
			posterView = (ManageContentPosterViewForSubPPTV) super.getView(viewType, convertView);
			roundProgressBar = posterView.getRoundProgressBar();
			roundProgressBarBg = posterView.getRoundImageViewBar();
		    roundProgressBar.setVisibility(View.VISIBLE);
		    roundProgressBarBg.setVisibility(View.VISIBLE);
		    // Only the first getView starts the thread. Later calls reassign roundProgressBar, so
		    // rewind draws on the most recent view.
		    initQueryThread(content.getDownloadUrl());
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
	
	private void initQueryThread(String url){
    	if(mQueryThread == null){
    		mQueryThread = new QueryThread(url);
    		mQueryThread.start();
    	}
    }
	
	private void processDownloadComplete()
	{
		// Stops the polling loop after its current sleep. Message what 5 carries the download URL
		// under "url" for the handler's owner.
		mIsContinue = false;

		//进度条为满
		roundProgressBar.setProgress(100);

		//通知下载完成
		Message msg = new Message();
		msg.what = 5;
		Bundle b = new Bundle();
		b.putString("url", content.getDownloadUrl());
		msg.setData(b);
		handler.sendMessage(msg);
	}

	@Override
	public ImageView getBackGroundView() {
		return null;
	}
	
	class QueryThread extends Thread
    {
	    long totalSize = -1;
		long sofarSize = 0;
        int sofarSizeNum[];
        String key;
        Map<Integer,Integer> downloadedLength = new ConcurrentHashMap<Integer,Integer>();
        
        public QueryThread(String key)
        {
            this.key = key;
        }

        public void run()
        {
        	Config.logi("qiujy", "mIsSelectThreadContinue " + AppManagerActivity.mIsSelectThreadContinue);
			
            while(mIsContinue )
            {
            	sofarSize = 0;
            	
                // The length is fetched again each pass until it is positive. Until then progress
                // keeps its last value.
                if (totalSize <= 0)
                {
                    totalSize = dbHelper.getFileContentLength(key);
                }
                
                // When compareDownloadState(key,-1) is true the parts are not read and sofarSize
                // stays 0 for this pass.
                if(!dbHelper.compareDownloadState(key,-1)){
                	sofarSizeNum = dbHelper.getProcessArray(key);

                	if (sofarSizeNum != null)
                	{
                		for (int sofarper : sofarSizeNum)
                		{
                			sofarSize += sofarper;
                		}
                	}
                }
                
                if(totalSize > 0){
                	// Sum of per-part byte counts as a percent, e.g. parts of 300 and 200 bytes
                	// out of 1000 give 500*100/1000 = 50. Multiplying before dividing keeps small
                	// fractions from truncating to 0.
                	progress = (int) (sofarSize * 100 / totalSize);
                }
               
                
                if (progress >= 0)
                {
                    handler.post(rewind);
                }
                try
                {
                    // An interrupt is only logged; the loop ends only when mIsContinue turns
                    // false.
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
