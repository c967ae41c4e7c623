/*
 * Lists two storage locations, the SD card path from Config and /data, with their usage, and saves
 * the one the user clicks as the download path in the "current_download_path" preferences under
 * "current_download_path_name". getData builds listItems before setupListView hands that same list
 * to StorageInfoAdapter, so the order in onCreate matters. Each row is a map of title, used,
 * available, percent, isChecked, isFocused and path. The selection, focus and click listeners
 * rewrite the flags in place and call notifyDataSetChanged. A header clock is refreshed by a
 * Handler ticker that onStop cancels and onRestart runs again.
 */
package com.zalveno.qdguanghan.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.ui.v2add.StorageInfoAdapter;
import com.selrorix.wodou.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.wellenia.tools.StorageCheck;

public class AppManagerDownloadStorageSettingsActivity extends ActivityBase{
    
    public static final int APPINFO_LAYOUT_UNISTALL = 1;
    public static final int APPINFO_LAYOUT_DOWNLOADING = 2;
    public static final int APPINFO_LAYOUT_DOWNLOADMANAGER = 3;
    public static boolean mIsSelectThreadContinue = true;
	public  static int currentPosition=0;
    private ListView listView;
    private StorageInfoAdapter storageInfoAdapter;
    private String externalStoragePath = "";
    private List<Map<String,Object>> listItems;
    private SharedPreferences storagePreferences;
    private SharedPreferences.Editor editor;
    /**
     * Row last reported by onItemSelected; onFocusChange uses it to restore the highlight when the
     * list regains focus.
     */
    int storagePosition = 0;
    float ratioH = 0;
    float ratioW = 0;
    Context mContext;
    
    /**
     * PPTV主界面
     */
    public LinearLayout appManagerTop;
    public TextView mTimeTextView;
    public TextView mWeatherTextView;
    public ImageView mWeatherIcon;
    public ImageView mNetStateIcon;//网络状态UI
    private Handler mPPTVHandler;
    private Runnable mPPTVTicker;
    private static final String TIME_FORMAT = "k:mm";
    private static Calendar mCalendar;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_manager_downloadstorage_settings_layout);
        mContext = getApplicationContext();
        // Scale factors from the real display size to Config's markman reference size; ratioH
        // sizes the network icon in setupListView.
        ratioH = (float) Config.displayHeight/Config.markmanHeight;
        ratioW = (float) Config.displayWidth/Config.markmanWidth;
        
        // Becomes the SD row's path and the default download path when none is saved.
        externalStoragePath = Config.getInternalSDcardpath();
        storagePreferences = getSharedPreferences("current_download_path", MODE_PRIVATE);
        editor = storagePreferences.edit();
        
		// Must run before setupListView, which builds the adapter from listItems.
		getData();
		
		//加载listView
		setupListView();
		
		Wellenia.getInstance().setAppManagerDownloadStorageSettingsActivity(this);
	}
    
    /**
     * 加载存储位置的listView
     */
    private void setupListView(){
        /**PPTV主界面*/
        appManagerTop = (LinearLayout) findViewById(R.id.appManager_storage_top);
        
        mTimeTextView=(TextView) findViewById(R.id.time);
        // Starts the clock ticker; it needs mTimeTextView to be found already.
        cphChangeTimeShowForPPTV(mTimeTextView);
        mWeatherTextView=(TextView) findViewById(R.id.weather_text);
        mWeatherIcon=(ImageView) findViewById(R.id.weather_icon);
        mNetStateIcon=(ImageView) findViewById(R.id.net_state_icon_pptv);
        LinearLayout.LayoutParams appNetStateIconParams=(LinearLayout.LayoutParams) mNetStateIcon.getLayoutParams();
        appNetStateIconParams.height=(int) (22*ratioH);
        mNetStateIcon.setLayoutParams(appNetStateIconParams);
        /**主结束*/
        listView = (ListView) findViewById(R.id.lv_downloadstorage);
        // The adapter gets the same list object the listeners below modify, so setting a flag and
        // calling notifyDataSetChanged redraws the rows.
        storageInfoAdapter = new StorageInfoAdapter(getApplicationContext(), listItems);
        listView.setAdapter(storageInfoAdapter);
        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(new onitemClick());
        listView.setDivider(null);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        //设置选择条
        listView.setSelector(R.drawable.list_selector); 
        
        //设置listView移动时item的更新
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				
				// Only one row holds isFocused true; the loop clears all the others.
				storagePosition = position;
				for(int i = 0; i<listItems.size();i++){
					if(i == position){
						listItems.get(i).put("isFocused", true);
					}
					else{
						listItems.get(i).put("isFocused", false);
					}
				}
				
				storageInfoAdapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

				for(int i = 0; i<listItems.size();i++){
					listItems.get(i).put("isFocused", false);
				}
				
				storageInfoAdapter.notifyDataSetChanged();
			}
        	
        });
        
        //隐藏滚动条
        listView.setVerticalScrollBarEnabled(false);
        
        //listview聚焦
        listView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				// On losing focus no row is highlighted; on regaining it the highlight returns to
				// storagePosition.
				if(hasFocus == false){

					for(int i = 0; i<listItems.size();i++){
						listItems.get(i).put("isFocused", false);
					}			
					
					storageInfoAdapter.notifyDataSetChanged();
				}else{
					
					for(int i = 0; i<listItems.size();i++){
						if(i == storagePosition){
							listItems.get(i).put("isFocused", true);
						}
						else{
							listItems.get(i).put("isFocused", false);
						}
					}	
					
					storageInfoAdapter.notifyDataSetChanged();
				}
				
			}
		});
       
    }
    
    /**
	 * 内存信息
	 */
    private void getData(){
    	List<Map<String,Object>> fristListData =  new ArrayList<Map<String,Object>>();
    	
        //SD卡信息
    	Map<String, Object> listItem = new HashMap<String, Object>();

		// Used share as a whole percent: with total 1000 and available 250, (1000 - 250) * 100 /
		// 1000 gives 75.
		int sdUsedSizeBarProgress = (int) ((StorageCheck.getSDTotalSize()
				- StorageCheck.getSDAvailSize() ) * 100 / StorageCheck.getSDTotalSize());

		listItem.put("title",getString(R.string.SD));
		listItem.put("used", getString(R.string.space_used_title) + " "+
							 StorageCheck.getSDAvailHumanSize());
		listItem.put("available", getString(R.string.space_available_title)+ " " +
									StorageCheck.getSDUsedHumanSize()+"/"+
									StorageCheck.getSDTotalHumanSize());
		listItem.put("percent", sdUsedSizeBarProgress);
		listItem.put("isChecked", false);
		listItem.put("isFocused", false);
		listItem.put("path", externalStoragePath);
		fristListData.add(listItem);
		
        //Data卡信息
    	Map<String, Object> listItemData = new HashMap<String, Object>();

    	// Same percent formula as the SD row, applied to the /data sizes.
    	int dataUsedSizeBarProgress = (int) ((StorageCheck.getDataTotalSize()
				- StorageCheck.getDataAvailSize() ) * 100 / StorageCheck.getDataTotalSize());

		listItemData.put("title", getString(R.string.data));
		listItemData.put("used", getString(R.string.space_used_title) + " "+
							 	 StorageCheck.getDataAvailHumanSize());
		listItemData.put("available", getString(R.string.space_available_title)+ " " +
									  StorageCheck.getDataUsedHumanSize()+"/"+
									  StorageCheck.getDataTotalHumanSize());
		listItemData.put("percent", dataUsedSizeBarProgress);
		listItemData.put("isChecked", false);
		listItemData.put("isFocused", false);
		listItemData.put("path", "/data");
		fristListData.add(listItemData);
		
		
		//判断SharedPreference中是否有数据
		String storagePath = storagePreferences.getString("current_download_path_name", "");
		// With nothing saved the SD row is checked, since its path equals externalStoragePath; a
		// saved path that matches neither row leaves both unchecked.
		if(storagePath.equals("")){
			//当为有效路径列表中的内存设置为默认路径
			for(int i = 0; i<fristListData.size(); i++)
			{
				// Matching ignores case.
				if(externalStoragePath.equalsIgnoreCase((String)fristListData.get(i).get("path"))){
					fristListData.get(i).put("isChecked", true);
				}
			}
		}else{
			//SharedPreference中有数据直接判断是谁被选中
			for(int i = 0; i<fristListData.size(); i++)
			{
				if(storagePath.equalsIgnoreCase((String)fristListData.get(i).get("path"))){
					fristListData.get(i).put("isChecked", true);
				}
			}
		}
		
		// Swapped in whole at the end, so listItems is assigned only once the rows are built.
		listItems = fristListData;
    }
    
    public class onitemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

			// Checks only the clicked row and unchecks the rest, so exactly one row is checked
			// after a click.
			for(int i = 0; i<listItems.size();i++)
			{
				if(i == arg2){
					listItems.get(i).put("isChecked", true);
					editor.putString("current_download_path_name",listItems.get(i).get("path").toString());
					// commit writes synchronously, so the new path is on disk before the list
					// redraws.
					editor.commit();
				}else{
					listItems.get(i).put("isChecked", false);
				}
			}
			
			storageInfoAdapter.notifyDataSetChanged();
		}
    	
    }
    /**
     * Cancels the pending tick so the clock stops updating while the activity is not visible.
     */
    @Override
   	protected void onStop() {
   		super.onStop();
   		if (mPPTVHandler != null){
   			mPPTVHandler.removeCallbacks(mPPTVTicker);
   		}
   		      	
   	}

    @Override
   	protected void onRestart() {
   		super.onRestart();
   		// Removes any leftover post before running the ticker, so only one chain of ticks is live;
   		// run refreshes the time at once and schedules the next tick.
   		if (mPPTVHandler != null && mPPTVTicker != null){
   			mPPTVHandler.removeCallbacks(mPPTVTicker);
   			mPPTVTicker.run();
   		}
   	}
    
    public void cphChangeTimeShowForPPTV(final TextView cphTime){
     	// mCalendar is static, so every instance of this class shares one Calendar, created on
     	// first use.
     	if(mCalendar==null){
    		mCalendar=Calendar.getInstance();
    	}
    	
    	// Builds a new Handler and Runnable on each call; onStop and onRestart act on whichever
    	// pair was created last.
    	mPPTVHandler = new Handler();
    	   mPPTVTicker=new Runnable() {
    	    	
    	    	@Override
    	    	public void run() {
    	    		
    	    		mCalendar.setTimeInMillis(System.currentTimeMillis());
    	    		
    	    		String mTime=DateFormat.format(TIME_FORMAT, mCalendar).toString();

    	    		cphTime.setText(mTime);
    	         
    	            // Schedule the next update 4 seconds after the next whole second
    	            long now = SystemClock.uptimeMillis();
    	            // Rounds up to the next whole second and adds 4000 ms: at uptime 12345, 12345
    	            // % 1000 is 345, so next = 12345 + 655 + 4000 = 17000.
    	            long next = now + (1000 - now % 1000)+4*1000;
    	            
    	            // postAtTime expects an uptimeMillis time, which matches how next was
    	            // computed.
    	            mPPTVHandler.postAtTime(mPPTVTicker, next);
    	        }
    	   };
    	   // Shows the time immediately; each run then posts itself again.
    	   mPPTVTicker.run();
       }
    
}
