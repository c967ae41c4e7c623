/*
 * Shows a scrollable help text with a clock and status icons in the top bar. onCreate scales the
 * icons by the screen-to-design ratio, joins the content string array into one text, and colours
 * and enlarges chosen pieces by running character offsets. The clock ticker starts in onCreate,
 * restarts in onResume and is removed in onStop, so it stops once the screen is no longer visible.
 */
package com.zalveno.qdguanghan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dataeye.channel.tv.DCChannelAgent;
import com.zalveno.qdguanghan.Config;
import com.selrorix.wodou.R;

import java.util.Calendar;

public class HelpActivity extends ActivityBase {
	
	public LinearLayout appManagerTop;
	
	/**
	 * Set in onCreate as screen size divided by the markman design size, and used to scale the
	 * icon heights.
	 */
	private float ratioH = 0f;
	private float ratioW = 0f;
	
    // PPTV
	public ImageView mNetStateIcon;
	public ImageView mWeatherIcon;
	public TextView mWeatherTextView;
	public TextView mTimeTextView;
	private static final String TIME_FORMAT = "k:mm";
	/**
	 * Static, so all instances of this class share one Calendar.
	 */
	private static Calendar mCalendar;
	private Handler mPPTVHandler;
	private Runnable mPPTVTicker;

	private String[] txContent;
	/**
	 * Running character offsets of the piece being styled. Each step moves start past the plain
	 * pieces before it and moves end past the styled piece.
	 */
	private int start;
	private int end;
	private ScrollView scrollView;
	private TextView helpTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_help_layout);
		
		Wellenia.getInstance().setHelpActivity(this);
		
		ratioH = (float) Config.displayHeight / (float) Config.markmanHeightPPTV;
		ratioW = (float) Config.displayWidth / (float) Config.markmanWidthPPTV;
		
		
		appManagerTop = (LinearLayout) findViewById(R.id.appManager_help_top);
		
		mTimeTextView = (TextView) findViewById(R.id.time);
		cphChangeTimeShowForPPTV(mTimeTextView);
		mWeatherTextView = (TextView) findViewById(R.id.weather_text);
        mWeatherIcon = (ImageView) findViewById(R.id.weather_icon);
        LinearLayout.LayoutParams mWeatherIconParams = (LinearLayout.LayoutParams) mWeatherIcon.getLayoutParams();
        // With ratioH at 0.5, for example, the 35-unit icon becomes 17 pixels after truncation.
        mWeatherIconParams.height = (int) (35 * ratioH);
        mWeatherIcon.setLayoutParams(mWeatherIconParams);
		mNetStateIcon = (ImageView) findViewById(R.id.net_state_icon_pptv);
		LinearLayout.LayoutParams appNetStateIconParams = (LinearLayout.LayoutParams) mNetStateIcon.getLayoutParams();
		appNetStateIconParams.height = (int) (35 * ratioH);
		mNetStateIcon.setLayoutParams(appNetStateIconParams);
		
		helpTv = (TextView) findViewById(R.id.help_tv);
		StringBuilder sBuilder = new StringBuilder();
		// The array needs at least eleven entries, because indices 0 to 10 are read. Any further
		// entries are appended but left unstyled.
		txContent = getResources().getStringArray(R.array.content);
	    for(int i = 0 ; i < txContent.length ; i ++) {
	    	sBuilder.append(txContent[i]);
	    }
	    // Pieces 0 and 5 become white at 1.5x size, and pieces 1, 3, 6, 8 and 10 become white at
	    // 1.2x. Pieces 2, 4, 7 and 9 keep the view's default style.
	    SpannableStringBuilder style = new SpannableStringBuilder(sBuilder);
	    style.setSpan(new ForegroundColorSpan(Color.WHITE), 0, txContent[0].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    style.setSpan(new RelativeSizeSpan(1.5f), 0, txContent[0].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    style.setSpan(new ForegroundColorSpan(Color.WHITE), txContent[0].length(), txContent[0].length()+txContent[1].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    style.setSpan(new RelativeSizeSpan(1.2f), txContent[0].length(), txContent[0].length() + txContent[1].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    // Offsets are sums of piece lengths. If every piece had 10 characters, piece 3 would span
	    // 30 to 40. The next step then moves start by 10 + 10 to 50 and end by 10 + 10 to 60,
	    // which covers piece 5.
	    start = txContent[0].length() + txContent[1].length() + txContent[2].length(); 
	    end = txContent[0].length() + txContent[1].length() + txContent[2].length() + txContent[3].length(); 
	    style.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    style.setSpan(new RelativeSizeSpan(1.2f), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    start = start + txContent[3].length() + txContent[4].length();
	    end = end + txContent[4].length() + txContent[5].length();
	    style.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    style.setSpan(new RelativeSizeSpan(1.5f), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    // Pieces 5 and 6 are adjacent, so each bound moves by one length only.
	    start = start + txContent[5].length();
	    end = end + txContent[6].length();
	    style.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    style.setSpan(new RelativeSizeSpan(1.2f), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    start = start + txContent[6].length() + txContent[7].length();
	    end = end + txContent[7].length() + txContent[8].length();
	    style.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    style.setSpan(new RelativeSizeSpan(1.2f), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    start = start + txContent[8].length() + txContent[9].length();
	    end = end + txContent[9].length() + txContent[10].length();
	    style.setSpan(new ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    style.setSpan(new RelativeSizeSpan(1.2f), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	    helpTv.setText(style);
	    // Lets the TextView scroll its own text without the ScrollView.
	    helpTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DCChannelAgent.onResume(this);
		// onCreate has already started one chain, so the pending post is removed before the ticker
		// runs again. This shows the current time at once and keeps a single chain.
		if (mPPTVHandler != null) {
			mPPTVHandler.removeCallbacks(mPPTVTicker);
			mPPTVTicker.run();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		DCChannelAgent.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stops the self-reposting ticker while the screen is stopped; onResume restarts it.
		if (mPPTVHandler != null) {
			mPPTVHandler.removeCallbacks(mPPTVTicker);
		}
	}
	
	/**
	 * Writes the current time into cphTime and reposts itself through a Handler bound to the
	 * calling main thread. Calling this again replaces both fields.
	 */
	public void cphChangeTimeShowForPPTV(final TextView cphTime) {
		if (mCalendar == null)
			mCalendar = Calendar.getInstance();
		mPPTVHandler = new Handler();
		mPPTVTicker = new Runnable(){
		@Override
		public void run(){
			mCalendar.setTimeInMillis(System.currentTimeMillis());
			String mTime = DateFormat.format(TIME_FORMAT, mCalendar).toString();
			cphTime.setText(mTime);
			// next tick on a whole second, about five seconds from now
			long now = SystemClock.uptimeMillis();
			// The next tick is 4,001 to 5,000 ms ahead. For example, now at 7,000 has remainder 0,
			// so the tick lands at 7,000 + 1,000 + 4,000 = 12,000.
			long next = now+(1000-now%1000)+4000;
			mPPTVHandler.postAtTime(mPPTVTicker, next);
			}
		};
	  mPPTVTicker.run();
	}
	
	
}
