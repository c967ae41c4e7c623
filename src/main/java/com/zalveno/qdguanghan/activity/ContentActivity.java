/*
 * Shows one content item's detail page and starts its playback. Detail is requested through the
 * AppBase protocol, and also through a Parser request answered on dataHandler when the network is
 * up and a choiceUIUrl extra is present; either path fills mDetailData and mRecommArray and calls
 * setViewData. A quality button sets dTypeIndex, and then either episode "0" or a series-dialog
 * pick requests a play URL that playVideo launches before finishing. A receiver registered on the
 * application context saves play history when the player's exit broadcast arrives. Display bitmaps
 * are collected in mBitmaps and recycled in onDestroy.
 */
package com.zalveno.qdguanghan.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.bmtv.model.GetADsData;
import com.zalveno.appbase.prj.bmtv.model.GetContentDetailData;
import com.zalveno.appbase.prj.bmtv.model.GetContentTVPlayUrlData;
import com.zalveno.appbase.prj.bmtv.protocol.GetContentDetail;
import com.zalveno.appbase.prj.bmtv.protocol.GetContentTVPlayUrl;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.data.DataManager;
import com.zalveno.qdguanghan.ui.SeriesDialog;
import com.zalveno.tools.xmpp.PlayUrlParcer;
import com.zalveno.tvui.volley.ForceCachedImageLoader;
import com.zalveno.tvui.volley.ImageReq;
import com.zalveno.tvui.widget.FocusLinearLayout;
import com.dalnolio.wasutv4ics.utils.Utils;
import com.selrorix.wodou.R;

import java.util.ArrayList;

import net.wellenia.db.DBModel;
import net.wellenia.enums.KeyEnums;
import net.wellenia.protocol.ContentDetailData;
import net.wellenia.protocol.ContentUrlData;
import net.wellenia.protocol.HistoryEnity;
import net.wellenia.tools.AsyncImageLoader;
import net.wellenia.tools.OtherTools;
import net.wellenia.tools.Parser;
import net.wellenia.tools.SoundPoolManager;
import net.wellenia.ui.MyDialog;
import net.wellenia.ui.MyToast;
import net.wellenia.ui.app.PagedViewCellLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Protocol results come back through the IAppBaseCallback methods, because the AppBaseHandler is
 * built with this activity. Clicks on the quality and collection buttons arrive in onClick.
 */
public class ContentActivity extends ActivityBase implements
		View.OnClickListener,IAppBaseCallback {

	private static final String TAG = ContentActivity.class.getName();
	private LinearLayout mProgressLinLay;
	private MyToast myToast;
	private ImageView tvPic;
	private TextView title;
	private TextView introduce,mSeriesHintTV;
	private ImageView rightImage;
	private View layout_tv;
	private PagedViewCellLayout pagelayout;
	private int mNumAppsPages;

	private TextView mDirector, mActor;
	private PagedViewCellLayout recommend;
	private LayoutInflater mInflater;
	private String choiceUIUrl;
	/**
	 * These give pagelayout a grid of 10 columns by 3 rows.
	 */
	private final static int mCellCountX = 10;
	private final static int mCellCountY = 3;
	private FocusLinearLayout mBtnLinLay;
	private LinearLayout mFDLinLay, mSDLinLay, mHDLinLay, mCDLinLay, mCollectionLinLay;
	private TextView mFDPriceTV, mSDPriceTV, mHDPriceTV, mCDPriceTV, mFDpriceUnitTV, 
			mSDpriceUnitTV, mHDpriceUnitTV, mCDpriceUnitTV;
	private SeriesDialog mSeriesDialog;
	// 200：请求成功，404：请求失败
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Object object = msg.obj;
			switch (msg.what) {
			case 200:
				if (object != null) {
					if (object instanceof ContentDetailData) {
						mProgressLinLay.setVisibility(View.GONE);
						ContentDetailData detailData = (ContentDetailData) object;
						String code = detailData.getCode();
						// A code of "0" counts as success for both payload types. Any other code
						// on the detail payload closes the page.
						if (code != null && code.equals("0")) {
							mRecommArray = detailData.getRecommendArray();
							mDetailData = detailData.getContent(0);
							setViewData();
						} else {
							myToast.showMyToast("数据解析错误");
							finish();
						}
					} else if (object instanceof ContentUrlData) {
						ContentUrlData contentUrlData = (ContentUrlData) object;
						String code = contentUrlData.getCode();
						if (code != null && code.equals("0")) {
							// optString returns "" when tv_play_url is absent, so playVideo can
							// receive an empty URL.
							String url = contentUrlData.getBodyJsonData().optString("tv_play_url");
							playVideo(url);
						}
					}
				}
				break;
			case 404:
				if (object instanceof ContentDetailData) {
					mProgressLinLay.setVisibility(View.GONE);
					myToast.showMyToast("获取网络数据失败");
					finish();
				} else if (object instanceof ContentUrlData) {
					myToast.showMyToast("获取播放地址失败");
				} else {
					myToast.showMyToast("数据解析错误");
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Set only in onProtocolSucceed. playVideo reads its content list when the external player
	 * cannot be started.
	 */
	GetContentDetailData detail;
	/**
	 * Sends protocol results back to onProtocolSucceed, onProtocolFailed and onHttpFailed on this
	 * activity.
	 */
	private AppBaseHandler handler;
	/**
	 * Holds every bitmap this activity puts into a view, so onDestroy can recycle them. Entries
	 * are added only after an image has finished loading.
	 */
	private ArrayList<Bitmap> mBitmaps;
	private final int VIDEO_HAVE_NOT_COLLECTED = -1, VIDEO_HAVE_COLLECTED = 1;
	private AsyncImageLoader mImageLoader = null;
	/**
	 * The collection status flips to collected only after doCollection inserts successfully, and
	 * nothing shown resets it.
	 */
	private int mCurrentPage = 0, mConllectionStauts = VIDEO_HAVE_NOT_COLLECTED;
	JSONObject mDetailData; //点播内容详细信息
	/*流畅，清晰，高清，超清索引号*/
	private int dTypeIndex = 0;
	JSONArray mRecommArray; //推荐内容列表
	/**
	 * mEpisodeId is "0" for single items and a 1-based number chosen in the series dialog
	 * otherwise. mPlayUrl is cleared per request, set in playVideo and stored in history.
	 */
	private String mEpisodeId = "0", mPlayUrl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new AppBaseHandler(this);
		mBitmaps = new ArrayList<Bitmap>();
		setContentView(R.layout.detailplay);
		choiceUIUrl = getIntent().getStringExtra("choiceUIUrl");
		mImageLoader = new AsyncImageLoader();
		mInflater = LayoutInflater.from(this);
		// initView must run before setListener and before any data arrives, because both attach to
		// and fill the views it looks up.
		initView();
		setListener();
		String cid = getIntent().getStringExtra("contentid");
		// The protocol request is always sent. checkNetwork may add the Parser request as well, so
		// two detail results can reach setViewData.
		getDetailData(cid);
		checkNetwork();
		/*注册播放退出广播接收器*/
		registerBoradcastReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing here means no series dialog stays shown over a stopped activity. cancelDialog
		// tolerates the null value it has before the first dialog.
		cancelDialog(mSeriesDialog);
	}

	/**
	 * The result arrives later through handler in the protocol callbacks. It does not block.
	 */
	private void getDetailData(String cid) {
		new GetContentDetail(this, Config.getInstance()).withContentId(cid).execute(handler);
	}

	/**
	 * Used by recommendation clicks to reload this same page for another content id, with the
	 * spinner shown until a callback hides it.
	 */
	private void getDetailDataWithLoading(String cid, boolean show) {
		showLoading(show);
		getDetailData(cid);
	}

	private void showLoading(boolean show) {
		if (show) {
			mProgressLinLay.setVisibility(View.VISIBLE);
		} else {
			mProgressLinLay.setVisibility(View.GONE);
		}
	}

	private void getPlayUrl(String episodeId) {
		// mPlayUrl is cleared before the request, so history does not keep a previous URL;
		// playVideo sets the new one.
		mPlayUrl = "";
		String tag = "";
		String contentId = mDetailData.optString("contentid");
		try {
			JSONArray feeArray = mDetailData.getJSONArray("fees");
			// If no fee entry matches the chosen quality, tag stays empty and the request is
			// still sent. If "fees" is missing, the JSONException skips the request entirely.
			tag = getFeeTag(feeArray);

			// isHD is always "0". The chosen quality travels only in the fee tag.
			new GetContentTVPlayUrl(this, Config.getInstance()).withContentId(contentId)
					.withIsHD("0").withTag(tag).withEpisodeId(episodeId)
					.execute(handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps dTypeIndex 0–3 to a tag name and returns the "tag" of the first fee with that name, or
	 * "" when none matches. For example, dTypeIndex 2 selects the fee whose tag_name is "高清". A
	 * matched item without "tag" throws JSONException.
	 */
	private String getFeeTag(JSONArray feeArray) throws JSONException {
		String[] names = {"流畅", "清晰", "高清", "超清"};
		for (int i = 0; i < feeArray.length(); i++) {
			JSONObject feeItem = feeArray.getJSONObject(i);
			if (names[dTypeIndex].equals(feeItem.optString("tag_name"))) {
				return feeItem.getString("tag");
			}
		}
		return "";
	}

	private void initView() {

		mProgressLinLay = (LinearLayout) findViewById(R.id.detail_play_progress_LinLay);
		// The progress layout stays visible until a detail result or a protocol callback hides it.
		mProgressLinLay.setVisibility(View.VISIBLE);
		myToast = new MyToast(this);

		tvPic = (ImageView) findViewById(R.id.tvPic);

		title = (TextView) findViewById(R.id.title_dec);
		mSeriesHintTV = (TextView) findViewById(R.id.detailplay_series_hint_tv);
		introduce = (TextView) findViewById(R.id.decs);
		introduce = (TextView) findViewById(R.id.decs);
		mBtnLinLay = (FocusLinearLayout)findViewById(R.id.detail_play_btn_linLay);
		mBtnLinLay.setFocusShadowDrawable(R.drawable.newui_btn_selected);
		mBtnLinLay.setExcludePadding(true);
		
		mFDLinLay = (LinearLayout)findViewById(R.id.detail_play_fd_linLay);
		mSDLinLay = (LinearLayout)findViewById(R.id.detail_play_sd_linLay);
		mHDLinLay = (LinearLayout)findViewById(R.id.detail_play_hd_linLay);
		mCDLinLay = (LinearLayout)findViewById(R.id.detail_play_cd_linLay);
		mCollectionLinLay = (LinearLayout)findViewById(R.id.detail_play_collection_linLay);		
		// INVISIBLE, not GONE, so the button keeps its place in the row while hidden.
		mCollectionLinLay.setVisibility(View.INVISIBLE);
		
		mFDPriceTV = (TextView)findViewById(R.id.detail_play_fd_price_tv);
		mSDPriceTV = (TextView)findViewById(R.id.detail_play_sd_price_tv);
		mHDPriceTV = (TextView)findViewById(R.id.detail_play_hd_price_tv);
		mCDPriceTV = (TextView)findViewById(R.id.detail_play_cd_price_tv);
		
		mFDpriceUnitTV = (TextView)findViewById(R.id.detail_play_fd_price_unit_tv);
		mSDpriceUnitTV = (TextView)findViewById(R.id.detail_play_sd_price_unit_tv);
		mHDpriceUnitTV = (TextView)findViewById(R.id.detail_play_hd_price_unit_tv);
		mCDpriceUnitTV = (TextView)findViewById(R.id.detail_play_cd_price_unit_tv);	
		
		mActor = (TextView) findViewById(R.id.detail_play_actor_tv);
		mDirector = (TextView) findViewById(R.id.detail_play_director_tv);

		recommend = (PagedViewCellLayout) findViewById(R.id.recommed);
		// One row of six cells, matching the six-item limit and the 6×1 span used in setRecomm.
		recommend.setCellCount(6, 1);
		recommend.setGap(5, 0);
		recommend.setPadding(0, 0, 0, 0);
		recommend.setMinimumWidth(790);
		layout_tv = findViewById(R.id.layout03);
		layout_tv.setVisibility(View.GONE);

		pagelayout = (PagedViewCellLayout) findViewById(R.id.tv_box);
		pagelayout.setCellCount(mCellCountX, mCellCountY);
		pagelayout.setGap(2, 2);

		rightImage = (ImageView) findViewById(R.id.rightImage);
		// Takes the ad image out of D-pad focus, so focus moves only between the buttons and
		// recommendations.
		rightImage.setFocusable(false);
		rightImage.setFocusableInTouchMode(false);
 

	}
		
	/**
	 * Reads the cached GetADsData that DataManager keeps under its class name, then picks the ad
	 * matching this item's contenttype. If there is no cache, no matching ad or no image URL, the
	 * ad image is left unchanged.
	 */
	private void initAdView() {
		rightImage.setFocusable(false);
		rightImage.setFocusableInTouchMode(false);
		GetADsData ad = (GetADsData) DataManager.getInstance().getObject(
				GetADsData.class.getName());
		if (ad != null) {
			GetADsData.Content content = ad.getContentByShowType(mDetailData.optString("contenttype"));
			if (content != null) {
				String adUrl = content.getImgUrl();
				if (!TextUtils.isEmpty(adUrl)) {
					mImageLoader.loadDrawable(rightImage, adUrl,
							new AsyncImageLoader.ImageCallback() {
								@Override
								public void imageLoaded(
										Bitmap drawable, String ImageUrl) {
									if (drawable != null) {
										// createReflectedImage recycles the loaded bitmap, so only
										// the reflected copy is shown and tracked.
										Bitmap bitmap = createReflectedImage(drawable);
										rightImage.setImageBitmap(bitmap);
										mBitmaps.add(bitmap);
									}
								}
							});
				}
			}
		}
		
	}
	//设置收藏状态
	private void setCollectStatus() {
		// Shows the collection button and makes it focusable, then tries to collect at once.
		mCollectionLinLay.setVisibility(View.VISIBLE);
		mCollectionLinLay.setFocusable(true);
		mCollectionLinLay.setFocusableInTouchMode(true);
		doCollection();
	}

	/**
	 * Inserts the item with type "1" into the collection. Returns false without touching the
	 * status when no detail has loaded yet, or when the insert fails.
	 */
	private boolean doCollection() {
		boolean result = false;
		if (mDetailData != null) {
			String  cId = mDetailData.optString("contentid");
			String movieName = mDetailData.optString("contentname");
			String imgUrl = mDetailData.optString("portrait_url");
			result = OtherTools.insertCollectCont(cId, "1", movieName, imgUrl);
			if (result) {
				mConllectionStauts = VIDEO_HAVE_COLLECTED;
			}
		}else{
			Log.w(TAG, "doCollection() 数据为空，收藏失败");
		}
		return result;
	}

	private void setListener() {
		mFDLinLay.setOnClickListener(this);
		mSDLinLay.setOnClickListener(this);
		mHDLinLay.setOnClickListener(this);
		mCDLinLay.setOnClickListener(this);
		mCollectionLinLay.setOnClickListener(this);
	}

	private void checkNetwork() {
		// With no network, a modal retry/exit dialog replaces the Parser request. Only the
		// connected branch calls reqeustDeltialData.
		if (!Utils.isNetworkConnected(ContentActivity.this)) {
			final MyDialog dialog = new MyDialog(this);
			dialog.setMessage("未检测到网络，是否重新连接网络？",
					getResources().getString(R.string.retry), 
					getResources().getString(R.string.exit));
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Consuming Back keeps the dialog open until retry
					// or exit is pressed. Retry re-runs the whole check, so the dialog keeps
					// coming back while there is no network.
					return KeyEvent.KEYCODE_BACK == keyCode;
				}
			});
			dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissing before re-checking keeps a new dialog from stacking on the old
					// one when the network is still down.
					dialog.dismiss();
					checkNetwork();
				}
			});
			dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.show();
		} else {
			reqeustDeltialData();
		}
	}

	/**
	 * Safe to call again for a new content id, since each view is overwritten. The series hint is
	 * shown only for contenttype 11 with both counts present; for example, current "12" and total
	 * "30" are formatted into R.string.series_hint.
	 */
	private void setViewData() {
		if (mDetailData != null) {
			String ctitle = mDetailData.optString("contentname");					
			if (!TextUtils.isEmpty(ctitle)) {
				title.setText(ctitle);
			}
			String total = mDetailData.optString("vol_total");
			String current = mDetailData.optString("vol_current");
			if (mDetailData.optInt("contenttype",
					-1) == 11
					&& !TextUtils.isEmpty(total)
					&& !TextUtils.isEmpty(current)) {
				mSeriesHintTV.setText(getString(R.string.series_hint, current, total));
				mSeriesHintTV.setVisibility(View.VISIBLE);
			}
			mActor.setText(getString(R.string.detail_actor, mDetailData.optString("actors")));
			mDirector.setText(getString(R.string.detail_director, mDetailData.optString("director")));
			introduce.setText(mDetailData.optString("desc"));			
			String imgUrl = mDetailData.optString("portrait_url");

			if (TextUtils.isEmpty(imgUrl)) {
				Log.w(TAG, " setViewData() imgUrl is null");
			}else{
				ForceCachedImageLoader.ImageListener listener = new ForceCachedImageLoader.ImageListener() {
					// Load errors are ignored, so the poster view keeps whatever it showed before.
					@Override
					public void onErrorResponse(VolleyError error) {
					}

					@Override
					public void onResponse(ForceCachedImageLoader.ImageContainer response,
							boolean isImmediate) {
						BitmapDrawable bitmapDrawable = response.getBitmapDrawable();
						if (bitmapDrawable != null) {
							Bitmap bitmap = bitmapDrawable.getBitmap();
							if (bitmap != null) {
								// The skewed copy replaces the loaded bitmap in the view and is
								// tracked for recycling.
								bitmap = OtherTools.createSkewImage(bitmap, 278, 400, 50);
								tvPic.setImageBitmap(bitmap);
								mBitmaps.add(bitmap);
							}
						}

					}
				};
				ImageReq.get(this, imgUrl, listener);
			}
			// The buttons are made visible before focus is requested, so the button row has
			// focusable children when refreshFocus runs.
			showPriceItem();
			setRecomm();
			initAdView();	
			mBtnLinLay.requestFocus();
			mBtnLinLay.refreshFocus();
		}
	}

	/**
	 * FD, SD and HD start as free, while CD keeps its layout text. A non-empty price other than
	 * "免费" is shown with two decimals, for example "3.5" becomes "3.50元", and its unit label is
	 * made visible. Each quality button is shown only when a fee carries its tag_name. A missing
	 * "fees" array keeps the defaults.
	 */
	private void showPriceItem() {
		boolean isFree = true;
		String price = getString(R.string.free);
		mFDPriceTV.setText(price);
		mSDPriceTV.setText(price);
		mHDPriceTV.setText(price);
		//CDPriceTV不变
		try {
			JSONArray feeArray = mDetailData.getJSONArray("fees");
			int feeCount = feeArray.length();
			for (int i = 0; i < feeCount; i++) {
				JSONObject feeItem = feeArray.getJSONObject(i);
				// Reset for each fee, so one paid quality does not mark the others as paid.
				isFree = true;
				price =  feeItem.optString("price");
				String tag_name = feeItem.optString("tag_name");
				if(!TextUtils.isEmpty(price)&&!price.equals("免费")){
					price = String.format("%.2f元", Float.parseFloat(price));
					isFree = false;
				}
				if("流畅".equals(tag_name)){
					mFDPriceTV.setText(price);
					if (!isFree) {
						mFDpriceUnitTV.setVisibility(View.VISIBLE);
					}
					mFDLinLay.setVisibility(View.VISIBLE);
				}else if("清晰".equals(tag_name)){
					mSDPriceTV.setText(price);
					if (!isFree) {
						mSDpriceUnitTV.setVisibility(View.VISIBLE);
					}
					mSDLinLay.setVisibility(View.VISIBLE);
				}else if("高清".equals(tag_name)){
					mHDPriceTV.setText(price);
					if (!isFree) {
						mHDpriceUnitTV.setVisibility(View.VISIBLE);
					}
					mHDLinLay.setVisibility(View.VISIBLE);
				}else if("超清".equals(tag_name)){
					mCDPriceTV.setText(price);
					if (!isFree) {
						mCDpriceUnitTV.setVisibility(View.VISIBLE);
					}
					mCDLinLay.setVisibility(View.VISIBLE);
				}else{
					Log.w(TAG, "ContentActivity showPriceItem() 无此标识： " + tag_name);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For a 400×800 source, the bottom 800/8 = 100 rows (from y = 700) are flipped into a strip,
	 * and the result is 400×900. The original is drawn at the top, a 4-pixel gap is filled with
	 * the default paint, and the strip is drawn at y = 804. A DST_IN gradient from alpha 0x70 to 0
	 * then fades the strip. Both source bitmaps are recycled, and on OutOfMemoryError the original
	 * is returned instead.
	 */
	public Bitmap createReflectedImage(Bitmap originalImage) {
		final int reflectionGap = 4;  
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
				height / 8 * 7, width, height / 8, matrix, false);

		 Bitmap bitmapWithReflection;
		Canvas canvas = new Canvas();
		try{
		 bitmapWithReflection= Bitmap.createBitmap(width,
				height + height / 8, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 0, 0, null);
		Paint defaultPaint = new Paint();
		canvas.drawRect(0, height, width, height + reflectionGap, defaultPaint);

		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

		if (!reflectionImage.isRecycled()) {
			reflectionImage.recycle();
		}

		Paint paint = new Paint();

		LinearGradient shader = new LinearGradient(0, originalImage.getHeight(),
				0, bitmapWithReflection.getHeight() + reflectionGap, 0x70ffffff, 0x00ffffff,
				Shader.TileMode.CLAMP);

		paint.setShader(shader);
		// Set the Transfer mode to be porter duff and destination in
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() + reflectionGap, paint);
		if(!originalImage.isRecycled()) {
			originalImage.recycle();
		}
		}catch(OutOfMemoryError e){
			bitmapWithReflection = originalImage;
		}
		return bitmapWithReflection;
	}

	/**
	 * Called when the player exit broadcast arrives. The quality tag is taken from the current
	 * dTypeIndex and is "" when "fees" is missing. A new DBModel is opened and closed for each
	 * save.
	 */
	private void savePlayHistory(String position,String duration) {
		final DBModel mDB = new DBModel(this);
		String tag = "";
		try {
			JSONArray feeArray = mDetailData.getJSONArray("fees");
			tag = getFeeTag(feeArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HistoryEnity history = new HistoryEnity();
		history.setHis_CID(mDetailData.optString("contentid"));
		history.setHis_Title(mDetailData.optString("contentname"));
		history.setHis_description(mDetailData.optString("desc"));
		history.setHis_Pic(mDetailData.optString("portrait_url"));
		history.setHis_Number(mEpisodeId);
		history.setHis_Type(mDetailData.optString("contenttype"));
		history.setHis_PdSD(tag);
		history.setHis_Position(position);
		history.setHis_Duration(duration);
		history.setHis_JsonUrl(mPlayUrl);
		try {
			mDB.saveHistoryDataByEntity(history);
			mDB.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after every finish, including those triggered by playVideo, gotoPlay and the Back
		// key.
		OtherTools.scale1_0(this);
	}

	private void reqeustDeltialData() {
		if (!TextUtils.isEmpty(choiceUIUrl)) {
			// The result arrives on dataHandler, not in the protocol callbacks. It is skipped when
			// the activity was launched without a choiceUIUrl extra.
			Parser.get(KeyEnums.seleinquiry, dataHandler, choiceUIUrl);
		}
	}

	/**
	 * Any previous dialog is dismissed first. On dismiss, a 0-based selection becomes a 1-based
	 * episode id, so position 4 requests episode "5"; -1 means nothing was picked and no request
	 * is sent.
	 */
	private void showSeriesDialog(Context c) {
		cancelDialog(mSeriesDialog);
		mSeriesDialog = new SeriesDialog(c, mDetailData);
		mSeriesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				SeriesDialog dialogInter = (SeriesDialog) dialog;
				int selected = dialogInter.getSelectedPosition();
				if (-1 != selected) {
					mEpisodeId = String.valueOf(selected + 1);
					getPlayUrl(mEpisodeId);
				}
			}
		});
		mSeriesDialog.show();
	}

	public void cancelDialog(Dialog dialog) {
		if (null != dialog) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Converts dp to pixels using the display density; for example, 10 dp at density 1.5 gives 15
	 * px.
	 */
	private float getPixelFromDpi(Context context, float dpi) {
		Resources r = context.getResources();
		DisplayMetrics metrics = r.getDisplayMetrics();
		float fpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpi, metrics);
		return fpx;

	}

	/**
	 * Clears the page, then builds a single horizontal focus row holding at most the first six
	 * recommendations. An empty list leaves the area's previous visibility unchanged.
	 */
	private void setRecomm() {
		recommend.removeAllViewsOnPage();
		if (null != mRecommArray && mRecommArray.length() > 0) {
			recommend.setVisibility(View.VISIBLE);
			FocusLinearLayout focusLayout = new FocusLinearLayout(this);
			focusLayout.setOrientation(FocusLinearLayout.HORIZONTAL);
			focusLayout.setBackgroundColor(Color.TRANSPARENT);
			focusLayout.setHorizontalScrollBarEnabled(false);
			focusLayout.setFocusScale(1.0f, 1.0f);
			focusLayout.setFocusHighlightDrawable(R.drawable.newui_fucus_highlight);
			focusLayout.setFocusMovingDuration(100);
			int length = mRecommArray.length();
			for (int i = 0; i < 6 && i < length; i++) {
				JSONObject info = mRecommArray.optJSONObject(i);
				View v = mInflater.inflate(
						R.layout.detailrecommenditem, null);
				TextView title = (TextView) (v.findViewById(R.id.retitle));
				title.setText((info.optString("contentname"))); 
				final ImageView icon = (ImageView) (v
						.findViewById(R.id.reimage));
					String sitemUrl = info.optString("portrait_url");
					mImageLoader
					.loadDrawable(icon, sitemUrl,
							new AsyncImageLoader.ImageCallback() {
								@Override
								public void imageLoaded(
										Bitmap bitmap,
										String ImageUrl) {
									if (bitmap != null) {
										icon.setImageBitmap(bitmap);
										mBitmaps.add(bitmap);
									}
								}
							});

				int column = i % 6;
				int row = i / 6;

				final View clickView = v.findViewById(R.id.recomm);
				// The item's JSON is kept as the view tag, so the click handler reloads this page
				// with that item's contentid.
				clickView.setTag(info);
				clickView
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								JSONObject object = (JSONObject) v
										.getTag();
									if (null != object) {
										getDetailDataWithLoading(object.optString("contentid"), true);
									}
								
							}
						});
				focusLayout.addView(v);
			}
			recommend.addViewToCellLayout(focusLayout, -1, 0,
					new PagedViewCellLayout.LayoutParams(0, 0, 6, 1));

		}

	}

	/**
	 * Setting mAwaitPlayExit keeps the exit receiver registered after onDestroy, so history can
	 * still be saved. When PlayUrlParcer cannot start the player, the first entry of detail's
	 * content list is played instead. The activity finishes in both cases.
	 */
	public void playVideo(String url) {
		mPlayUrl = url;
		mAwaitPlayExit = true;
		if (!PlayUrlParcer.startAPK(this, url)) {
			if (detail.getContentList().size() > 0){
				GetContentDetailData.Content content = (GetContentDetailData.Content) detail.getContentList().get(0);
				OtherTools.playVideo(getBaseContext(), content.getContentId(),
						String.valueOf(content.getContentType()), content.getContentName(), url);
			}
		}
		finish();
	}

		
	public void setSeriesView(boolean isSwitch){
		String type = mDetailData.optString("contenttype");
		// Only contenttype "10" plays episode "0" directly. Every other type goes through the
		// series dialog first.
		if (type.equals("10")) {
			mEpisodeId = "0";
			getPlayUrl(mEpisodeId);
		} else {
			showSeriesDialog(this);
		}
	}
	@Override
	public void onClick(View v) {
		// Each quality button stores its index (FD 0, SD 1, HD 2, CD 3) before setSeriesView,
		// because getFeeTag reads it when the URL is requested.
		switch (v.getId()) {
		case R.id.detail_play_fd_linLay:
			boolean isSwitch = 0 != dTypeIndex;
			dTypeIndex = 0;
			setSeriesView(isSwitch);			
			break;
		case R.id.detail_play_sd_linLay:
			isSwitch = 1 != dTypeIndex;
			dTypeIndex = 1;
			setSeriesView(isSwitch);
			break;
		case R.id.detail_play_hd_linLay:
			isSwitch = 2 != dTypeIndex;
			dTypeIndex = 2;
			setSeriesView(isSwitch);
			break;
		case R.id.detail_play_cd_linLay:
			isSwitch = 3 != dTypeIndex;
			dTypeIndex = 3;
			setSeriesView(isSwitch);
			break;
		case R.id.detail_play_collection_linLay:
			// An item already collected is not inserted again; only a toast is shown.
			if(VIDEO_HAVE_COLLECTED == mConllectionStauts){
				myToast.showMyToast("已收藏");
			} else if(doCollection()){
				myToast.showMyToast("收藏成功");
			}else{
				myToast.showMyToast("收藏失败");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Packs the URL and title as JSON under the extra "playInfo" for an implicit intent, then
	 * finishes.
	 */
	public void gotoPlay(String url, String pdsd){
		String movieName = mDetailData.optString("contentname");
		JSONObject playInfo = new JSONObject();
		try {
			playInfo.putOpt("playUrl", url);
			playInfo.putOpt("contentTitle", movieName);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Intent intent = new Intent("com.zalveno.player.qdquanghan");
		intent.putExtra("playInfo", playInfo.toString());
		startActivity(intent);
		finish();
	}
	
	private static final String PLAY_EXIT_ACTION = "net.zhlink.play.exit";
	/**
	 * Together these flags decide who unregisters the receiver: onDestroy does it when no playback
	 * is pending, and otherwise the receiver does it after the exit broadcast.
	 */
	private boolean mAwaitPlayExit = false, mDestroyed = false;
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(PLAY_EXIT_ACTION)){
				// Missing extras default to 0, which is then saved as position and duration "0".
				int duration = intent.getIntExtra("duration", 0);
				int position = intent.getIntExtra("position", 0);
				System.out.println("Received duration:" + duration + " " + position);
				savePlayHistory(""+position,""+duration);
				mAwaitPlayExit = false;
				if (mDestroyed) {
					// Reached only when onDestroy skipped unregistering because playback was
					// pending. The receiver removes itself from the same application context it
					// was registered on.
					context.getApplicationContext().unregisterReceiver(this);
				}
			}
		}
	};
	/*
	 * 注册播放退出广播接收器，方便保存播放历史
	 * */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(PLAY_EXIT_ACTION);
	//注册广播
		getApplicationContext().registerReceiver(mBroadcastReceiver, myIntentFilter);
	} 
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// A key sound is played for every key event before it is handled.
    	SoundPoolManager.getInstance().palykey(keyCode, event, -1);
		boolean down = event.getAction() != KeyEvent.ACTION_UP;
		boolean result = true;
		// Back finishes on the down event and is consumed. Every other key goes to the base class.
		if(KeyEvent.KEYCODE_BACK == keyCode && down){
			finish();
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles every tracked bitmap, including ones still attached to views, because the
		// activity is being torn down.
		if(null != mBitmaps){
			int size = mBitmaps.size();
			Bitmap bitmap;
			for(int i=0;i<size;i++){
				bitmap = mBitmaps.get(i);
				if(null != bitmap){
					bitmap.recycle();
				}
			}
			mBitmaps.clear();
		}
		mDestroyed = true;
		// If playback is pending, the receiver stays registered and unregisters itself when the
		// exit broadcast arrives.
		if (!mAwaitPlayExit) {
			getApplicationContext().unregisterReceiver(mBroadcastReceiver);
		}
	}
	
	/**
	 * Passes only the content id, so no choiceUIUrl is set and only the protocol request loads the
	 * page.
	 */
	public static void launcherContentActivity(final Context c, String contentId) {
		Intent intent = new Intent(c, ContentActivity.class);
		intent.putExtra("contentid", contentId);
		c.startActivity(intent);
	}

	 
	@Override
	public void onProtocolSucceed(IProtocol protocol) {
		showLoading(false);
		if (protocol instanceof GetContentDetail) {
			detail = (GetContentDetailData) protocol.getData();
			// Reads response.body from the raw JSON; recommend_list goes to mRecommArray and the
			// first contentlist entry goes to mDetailData.
			mRecommArray = detail.getJSON().optJSONObject("response").optJSONObject("body").optJSONArray("recommend_list");
			mDetailData = detail.getJSON().optJSONObject("response").optJSONObject("body").optJSONArray("contentlist").optJSONObject(0);
			setViewData();
		} else if (protocol instanceof GetContentTVPlayUrl) {
			GetContentTVPlayUrlData play = (GetContentTVPlayUrlData) protocol.getData();
			// The play URL object is passed on as its JSON text, which becomes mPlayUrl and is
			// stored in history.
			playVideo(play.getTvPlayUrl().getJSON().toString());
		}
	}

	@Override
	public void onProtocolFailed(IProtocol protocol) {
		// Unlike a failed detail request on dataHandler, protocol failures keep the page open.
		showLoading(false);
		myToast.showMyToast("数据解析错误");
	}

	@Override
	public void onHttpFailed(IProtocol protocol) {
		// Shows the same toast as onProtocolFailed, so HTTP and parse failures look identical to
		// the user.
		showLoading(false);
		myToast.showMyToast("数据解析错误");
	}
}
