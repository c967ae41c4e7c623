/*
 * Builds a TV-guide screen with three parts, set up in a fixed order after the layout is inflated:
 * a left channel list, a row of seven weekday tabs, and a program list. Both lists use
 * FocusedListViewAdapter with a row callback that inflates rows from the shared mInflater, and
 * both pass null as the adapter's third argument. Rows are labelled with their position numbers,
 * not with the JSON data handed to the callback. The left title gets the first focus and turns red
 * while it holds focus. The tabs show Sunday to Saturday of the current week, each with its
 * month/day.
 */
package com.zalveno.qdguanghan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalveno.components.DLBListView;
import com.zalveno.components.FocusedListViewAdapter;
import com.zalveno.tvui.widget.FocusLinearLayout;
import com.selrorix.wodou.R;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 网络电视页面
 *
 */
public class NetTVActivity extends ActivityBase{
    private DLBListView mLeftList;
    private FocusLinearLayout mWeeklayout;
    private LayoutInflater mInflater;
    private TextView mLeftTitle;
    private FocusedListViewAdapter mChannelListAdapter;
    private DLBListView mProgramList;
    private FocusedListViewAdapter mProgramListAdapter;
    private ImageView mDownArrow;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.net_tv_activity);
        // Every row callback and every week tab uses this inflater, so it must be assigned before
        // initView runs below.
        mInflater = LayoutInflater.from(this);
        mLeftTitle = (TextView) findViewById(R.id.left_title);
        mLeftList = (DLBListView) findViewById(R.id.left_v_list);
        mDownArrow = (ImageView) findViewById(R.id.arrow_down_image);
        mWeeklayout = (FocusLinearLayout) findViewById(R.id.week_layout);
        mProgramList = (DLBListView) findViewById(R.id.program_list);
        
        mLeftTitle.setFocusable(true);
        mLeftTitle.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLeftTitle.setTextColor(Color.RED);
                } else {
                    mLeftTitle.setTextColor(Color.WHITE);
                }
            }
        });
        // The focus request comes before the lists are filled, which makes the title the starting
        // focused view, shown red by the listener above.
        mLeftTitle.requestFocus();
        initView();
    }

    /**
     * Each step stores its adapter or adds its views once, so calling this again would add a
     * second set of week tabs to mWeeklayout.
     */
    private void initView() {
        initLeftList();
        initWeekTab();
        initProgramList();
    }
    
    private void initLeftList(){
        mChannelListAdapter = new FocusedListViewAdapter(
                getApplicationContext(), new FocusedListViewAdapter.ViewInterface() {
                    @Override
                    public View getView(int position, JSONObject data, View convertView,
                            ViewGroup parent) {
                        View v = convertView;
                        // A row is inflated only when none is given; its text is set on every
                        // call, so a reused view shows the position it is now used for.
                        if (v == null) {
                            LinearLayout l  = (LinearLayout) mInflater.inflate(R.layout.live_program_item, null);
                            TextView textView = (TextView) l.findViewById(R.id.textview);
                            // Each channel row is a fixed 50 pixels high and fills the list's
                            // width.
                            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50);
                            l.setLayoutParams(params);                            
                            textView.setGravity(Gravity.CENTER);
                            // A bare setTextSize value is in scaled pixels, so the row text is
                            // 33sp.
                            textView.setTextSize(33);
                            v = l;
                        }
                        ((TextView) v.findViewById(R.id.textview)).setText(position + "");
                        return v;
                    }
                }, null);
        mLeftList.setAdapter(mChannelListAdapter);
        // The same selected-item drawable is used for both focus and shadow; the program list gets
        // the identical four settings.
        mLeftList.setFocusResId(R.drawable.newui_expandablelistvie_item_selected);
        mLeftList.setFocusShadowResId(R.drawable.newui_expandablelistvie_item_selected);
        mLeftList.setFocusViewId(R.id.focus_item);
        mLeftList.setFrameRate(30);
    }
     
    private void initWeekTab(){
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        Date curDate = new Date(System.currentTimeMillis());
        cal.setTime(curDate);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so w is today's zero-based
        // index into weekDays; for example, Wednesday gives 4 - 1 = 3.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;  
        if (w < 0) {  
            w = 0;  
        }
        long curSystemTime = System.currentTimeMillis();  
        long timeOneDay = 3600 * 24 * 1000;
        for(int i=0; i<7; i++){
            // Shifts the current instant by whole 24-hour spans so that tab i lands on weekDays[i]
            // of this week. With w = 3, i = 0 gives three days back (Sunday), i = 3 gives today
            // and i = 6 gives three days ahead (Saturday). The int difference is promoted to long
            // by timeOneDay, so the product cannot overflow.
            long millis = curSystemTime + (i - w) * timeOneDay;
            cal.setTimeInMillis(millis);
            // Calendar.MONTH is zero-based, hence the +1; the label has no zero padding, e.g.
            // March 5 becomes "3/5".
            int month = cal.get(Calendar.MONTH) +1;
            int day = cal.get(Calendar.DAY_OF_MONTH);
            String dateStr = month + "/" +day;
            
            LinearLayout item  = (LinearLayout) mInflater.inflate(R.layout.weekday, null);
            TextView topText = (TextView) item.findViewById(R.id.top_text);
            topText.setText(weekDays[i]);
            TextView bottomText = (TextView) item.findViewById(R.id.bottom_text);
            bottomText.setText(dateStr);
            item.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        // The red color is replaced at once by the drawable on the next line; on
                        // losing focus, resource 0 removes the background.
                        v.setBackgroundColor(Color.RED);
                        v.setBackgroundResource(R.drawable.newui_expandablelistvie_item_selected);
                    }
                    else{
                        v.setBackgroundResource(0);
                    }
                }
            });
            // Each tab is 120 pixels wide with wrapped height; tabs are appended in loop order, so
            // Sunday comes first.
            LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(120, LinearLayout.LayoutParams.WRAP_CONTENT);
            item.setLayoutParams(params);
            mWeeklayout.addView(item);
        }
    }
    
    private void initProgramList(){
        mProgramListAdapter = new FocusedListViewAdapter(
                getApplicationContext(), new FocusedListViewAdapter.ViewInterface() {
                    @Override
                    public View getView(int position, JSONObject data, View convertView,
                            ViewGroup parent) {
                        View v = convertView;
                        if (v == null) {
                            RelativeLayout l  = (RelativeLayout) mInflater.inflate(R.layout.live_program_list_item, null);
                            TextView textView = (TextView) l.findViewById(R.id.left_textview);
                            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50);
                            l.setLayoutParams(params);                            
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextSize(33);
                            // The label is the position written twice with two spaces between,
                            // e.g. position 7 shows "7  7".
                            textView.setText(position + "  " + position);
                            ImageView imageView = (ImageView) l.findViewById(R.id.right_button);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            v = l;
                        }
                        return v;
                    }
                }, null);
        mProgramList.setAdapter(mProgramListAdapter);
        mProgramList.setFocusResId(R.drawable.newui_expandablelistvie_item_selected);
        mProgramList.setFocusShadowResId(R.drawable.newui_expandablelistvie_item_selected);
        // The program list reuses the focus_item view id, so its row layout is expected to contain
        // a view with that id, as the channel list's does.
        mProgramList.setFocusViewId(R.id.focus_item);
        mProgramList.setFrameRate(30);
    }
}
