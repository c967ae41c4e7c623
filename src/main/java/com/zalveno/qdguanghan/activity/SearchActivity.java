/*
 * Runs a search screen where text typed on the on-screen ImeBoard becomes a keyword search, with a
 * recommendation fragment and a result fragment sharing one container. The board's text watcher
 * cancels the pending display before each edit and then calls getSearchResult, which records the
 * keyword and asks SearchDataManager to fetch results through an AppBaseHandler. Responses come
 * back to mIAppBaseCallback, which drops those for an older keyword and otherwise switches to the
 * result fragment. A header clock is refreshed by a self-rescheduling Runnable that onDestroy
 * cancels.
 */
package com.zalveno.qdguanghan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataeye.channel.tv.DCChannelAgent;
import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.bmtv.model.SearchContentListData;
import com.zalveno.appbase.prj.bmtv.protocol.SearchContentList;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.data.SearchDataManager;
import com.zalveno.qdguanghan.fragment.SearchRecommendFrag;
import com.zalveno.qdguanghan.fragment.SearchResultFrag;
import com.zalveno.qdguanghan.ui.ImeBoard;
import com.selrorix.wodou.R;

import java.util.Calendar;

/**
 * 搜索界面
 *
 */

public class SearchActivity extends ActivityBase implements SearchResultFrag.SearchOperator {
	private final static String TAG = "SearchActivity";

	private static final String timeFormat = "k:mm";
	public LinearLayout appManagerTop;
	public TextView mTimeTextView;
	public TextView mWeatherTextView;
	public ImageView mWeatherIcon;
	public ImageView mNetStateIcon;
	/**
	 * Scale factors from the design size to the real screen, filled in setupViews before any
	 * layout params use them.
	 */
	float ratioH = 0f;
	float ratioW = 0f;
	private ImeBoard mImeBoard;

	private SearchRecommendFrag mRecommendFrag;
	private SearchResultFrag mResultFrag;
	private SearchDataManager mSearchDataManager;
    /**
     * Static, so one Calendar is created on first use and then shared by every instance's clock
     * ticker.
     */
    private static Calendar mCalendar;
    private Handler mPPTVHandler;
    private Runnable mPPTVTicker;
	private LinearLayout mLoadingBar;
	private AppBaseHandler handler;
	/**
	 * Keyword of the latest request; the protocol callbacks compare each response's keyword
	 * against it to discard stale replies.
	 */
	private volatile String mSearchKeyword = null;
	private int mIsPinYin = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search1);
		// Created before setupViews so the text watcher's first search already has a handler to
		// report through.
		handler = new AppBaseHandler(mIAppBaseCallback);
		mSearchDataManager = new SearchDataManager();
        setupViews();
		fromOutsideSearch(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		DCChannelAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DCChannelAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the clock Runnable from rescheduling itself after the activity is gone, since it
		// keeps reposting and holds the time TextView.
		if (mPPTVHandler != null) {
			mPPTVHandler.removeCallbacks(mPPTVTicker);
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Clears the old query before handling the new intent so earlier text does not carry over.
		mImeBoard.clearSearchString();
		fromOutsideSearch(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// While results are shown, Back clears the query instead of leaving the screen, and the
		// event is consumed.
		if ( KeyEvent.KEYCODE_BACK == keyCode && mResultFrag.isVisible()) {
			mImeBoard.clearSearchString();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}


	private void setupViews() {

		// For example, a 1920 px display over a 1280 px design gives ratioW 1.5, so the 41 px
		// margin becomes (int) 61.5 = 61.
		ratioH = (float)Config.displayHeight/Config.markmanHeight;
		ratioW = (float)Config.displayWidth/Config.markmanWidth;

		mImeBoard = (ImeBoard) findViewById(R.id.search_activity_imeBoard);
		mImeBoard.setTextChangedListener(mTextWatcher);
		mImeBoard.setDVBImeCallback(mImeCallbak);

		mLoadingBar = (LinearLayout) findViewById(R.id.search_activity_progressBar);

		mRecommendFrag = new SearchRecommendFrag(getApplicationContext());
		mRecommendFrag.setHotwordClcikListener(new HotwordClickListener());
		getFragmentManager().beginTransaction()
				.add(R.id.dvd_search_activity_frag_continer, mRecommendFrag)
				.commit();

		mResultFrag = new SearchResultFrag();
		getFragmentManager().beginTransaction()
				.add(R.id.dvd_search_activity_frag_continer, mResultFrag)
				.commit();
		// The result fragment is added and then hidden, so the recommendation fragment is what the
		// user sees first.
		getFragmentManager().beginTransaction().hide(mResultFrag).commit();

		appManagerTop = (LinearLayout)findViewById(R.id.appManager_search_top);
		LinearLayout.LayoutParams appManagerTopParams = (LinearLayout.LayoutParams) appManagerTop.getLayoutParams();
		appManagerTopParams.rightMargin = (int)((ratioW)*41);
		appManagerTop.setLayoutParams(appManagerTopParams);

		mTimeTextView = (TextView)findViewById(R.id.time);
		// Draws the time immediately and starts the periodic refresh.
		cphChangeTimeShowForPPTV(mTimeTextView);

		mWeatherTextView = (TextView)findViewById(R.id.weather_text);

		mWeatherIcon = (ImageView)findViewById(R.id.weather_icon);

		mNetStateIcon = (ImageView)findViewById(R.id.net_state_icon_pptv);
		LinearLayout.LayoutParams appNetStateIconParams = (LinearLayout.LayoutParams) mNetStateIcon.getLayoutParams();
		appNetStateIconParams.height = (int)((ratioH)*22);
		mNetStateIcon.setLayoutParams(appNetStateIconParams);

		Wellenia.getInstance().setSearchActivity(this);
	}

	private void fromOutsideSearch(Intent fromIntent) {
	}

	/**
	 * Empty text issues no request, so clearing the board leaves the current fragment as it is.
	 */
	private void getSearchResult() {
		mSearchKeyword = mImeBoard.getSearchString();
		if (TextUtils.isEmpty(mSearchKeyword)) {
			Config.logi(TAG, " getSearchResult() keyWord is empty");
			return;
		}
		showLoading();
		mSearchDataManager.getSearchResult(getBaseContext(), handler,
				mSearchKeyword, mIsPinYin);
	}

	private IAppBaseCallback mIAppBaseCallback = new IAppBaseCallback() {

		@Override
		public void onProtocolSucceed(IProtocol protocol) {
			// Failure paths apply the same keyword check, then switch to the result view, which
			// shows whatever mSearchDataManager already holds.
			if (protocol instanceof SearchContentList) {
				// ignore results of an outdated keyword
				if (!mSearchKeyword.equals(((SearchContentList) protocol).getKeyword()))
					return;
				SearchContentListData mData = ((SearchContentList) protocol)
						.getData();
				mSearchDataManager.setData(mData);
				showSearchResult();
			}

		}

		@Override
		public void onProtocolFailed(IProtocol protocol) {
			if (protocol instanceof SearchContentList) {
				Config.logi(TAG, "SearchContentList onProtocolFailed");
				if (!mSearchKeyword.equals(((SearchContentList) protocol).getKeyword()))
					return;
				showSearchResult();
			}
		}

		@Override
		public void onHttpFailed(IProtocol protocol) {
			if (protocol instanceof SearchContentList) {
				Config.logi(TAG, "SearchContentList http failed");
				if (!mSearchKeyword.equals(((SearchContentList) protocol).getKeyword()))
					return;
				showSearchResult();
			}
		}

	};

	private void showSearchResult() {
		// Search replies can arrive after the user has left, so nothing is shown once the activity
		// is finishing.
		if (this.isFinishing()) {
			return;
		}
		hideLoading();
		// commitAllowingStateLoss lets a late network reply switch fragments even after the
		// activity state has been saved.
		getFragmentManager().beginTransaction().hide(mRecommendFrag).commitAllowingStateLoss();
		getFragmentManager().beginTransaction().show(mResultFrag).commitAllowingStateLoss();
		mResultFrag.showResult(mSearchDataManager, "222");
	}

	private void cancelSearch() {
		hideLoading();
	}

	private void showLoading() {
		mLoadingBar.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		mLoadingBar.setVisibility(View.GONE);
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Runs before every edit, resetting the result view and hiding the loading bar so a
			// new request starts from a clean state.
			mResultFrag.clearStatus();
			cancelSearch();
		}

		public void afterTextChanged(Editable s) {
			getSearchResult();
		}
	};

	private ImeBoard.ImeCallback mImeCallbak = new ImeBoard.ImeCallback() {

		@Override
		public void setSearchKeyType(String showType, int searchType) {
			// Search mode reported by the board; it is passed unchanged with the next request.
			mIsPinYin = searchType;
		}

		@Override
		public void showRecommend() {
			showRecommendFrag();
		}

		@Override
		public boolean shouldSetRightFocus() {
			// Focus may move right only if the recommendation fragment has a focusable child, or
			// if the result fragment is the one on screen.
			if (mRecommendFrag.isVisible())
				return mRecommendFrag.isAnyFocusChildView();
			else
				return mResultFrag.isVisible();
		}

		@Override
		public void setRightFocus() {
			if (mRecommendFrag.isVisible()) {
				mRecommendFrag.setFocusChildView();
			} else if (mResultFrag.isVisible()) {
				mResultFrag.setFocusChildView();
			} else {
				Config.logi(TAG, "any other frag ?");
			}

		}

	};

	private void selectedKeywordSearch(CharSequence keyword) {
		if (!TextUtils.isEmpty(keyword)) {
			// A picked hotword forces mode 0 before its text is placed on the board.
			mIsPinYin = 0;
			mImeBoard.setSearchString(keyword);
		} else {
			Config.logi(TAG, " selectedKeywordSearch() keyword is empty");
		}
	}

	private void showRecommendFrag() {
		if (!mRecommendFrag.isVisible()) {
			mResultFrag.clearStatus();
			getFragmentManager().beginTransaction().hide(mResultFrag).commit();
			getFragmentManager().beginTransaction().show(mRecommendFrag)
					.commit();
			// Resets the board's right-focus target to -1 once the recommendation fragment is back
			// on screen.
			setImeboardNextFocusRight(-1);
		}
	}

	private void setImeboardNextFocusRight(int id) {
		mImeBoard.setRightFocusedId(id);
	}

	@Override
	public void setImeRightFocusId(int id) {
		setImeboardNextFocusRight(id);
	}

	private class HotwordClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			TextView tv = (TextView) arg1.findViewById(R.id.hotworditem);
			selectedKeywordSearch(tv.getText());
		}

	}

	public void cphChangeTimeShowForPPTV(final TextView cphTime) {
		// Reuses the shared calendar, creating it only on the first call.
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}
		mPPTVHandler = new Handler();
		mPPTVTicker = new Runnable() {
			public void run() {
				mCalendar.setTimeInMillis(System.currentTimeMillis());
 
				String mTime = DateFormat.format(timeFormat, mCalendar).toString();
				cphTime.setText(mTime);
 
				// next update on a whole second, about five seconds from now
				long now = SystemClock.uptimeMillis();
				// For example, with now = 12345 ms: 12345 % 1000 = 345, 1000 − 345 = 655, so next
				// = 12345 + 655 + 4000 = 17000.
				long next = now + (1000 - now % 1000) + 4000;
				mPPTVHandler.postAtTime(mPPTVTicker, next);
			}
		};
		// The first run happens synchronously, so the time is shown at once and later runs come
		// from postAtTime.
		mPPTVTicker.run();
	}

}
