/*
 * Shows one app's detail page on a TV-sized screen and drives a single button through download,
 * queue, pause, install and open. Startup posts a network check to dataHandler; a reachable host
 * leads to obtainDatas, which requests the detail record and then the download URL through
 * mIAppCallback, and showDetail fills the views once both have arrived. Download state arrives
 * from the bound AppDownloadService's watcher, from broadcasts about storage, connection failure
 * and completion, and from checkDowloadStatus reading the download table on resume; the watcher,
 * the storage and completion broadcasts and checkDowloadStatus post states to AppDetailHandler,
 * which applies them on the main thread. The button's Integer tag holds the current state, set by
 * changeBtnStatus, and the click listener dispatches on that tag. Layout sizes are written for a
 * 3840 by 2200 canvas and scaled through ratioW and ratioH, which setupViews computes before any
 * layout is sized.
 */
package com.zalveno.qdguanghan.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dataeye.channel.tv.DCChannelAgent;
import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.bmtv.model.GetAppDetailData;
import com.zalveno.appbase.prj.bmtv.model.GetAppDownloadUrlData;
import com.zalveno.appbase.prj.bmtv.protocol.GetAppDetail;
import com.zalveno.appbase.prj.bmtv.protocol.GetAppDownloadUrl;
import com.zalveno.installapksilence.InstallHelper;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.RecentUsedXmlParser;
import com.zalveno.qdguanghan.XmlParser;
import com.zalveno.qdguanghan.XmlParserItem;
import com.zalveno.qdguanghan.ui.PopupWindowScreenshots;
import com.zalveno.tvui.volley.RecyclingImageView;
import com.dalnolio.wasutv4ics.utils.Utils;
import com.selrorix.wodou.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.wellenia.db.entity.AppItem;
import net.wellenia.service.AppDownloadService;
import net.wellenia.superutils.NetUtils;
import net.wellenia.tools.HostContactTask;
import net.wellenia.tools.OtherTools;
import net.wellenia.tools.RequestUrl;

import org.xmlpull.v1.XmlSerializer;

/**
 * 应用详情页面，布局尺寸按 3840*2200 的坐标缩放
 */
public class AppDetailActivity extends ActivityBase
    {

        private static String TAG = AppDetailActivity.class.getSimpleName();

        /**
         * The only message dataHandler handles: it checks that a network is up, then asks
         * HostContactTask whether the server answers before loading data or showing the offline
         * dialog.
         */
        private static final int MSG_CHECK_NETWORK_CONNECTIVITY = 10000;

        static String mContentId = null;

        private LinearLayout mRootViewRelLay;

        private TextView mPercentTV;
        private ProgressBar mDownloadProgress;
        private LinearLayout mProgressLinLay;
        private FrameLayout mDownloadProgressLinLay;
        /**
         * Static, so it holds the most recent disconnect dialog across instances; the
         * connection-failure broadcast reads it right after showNetDisconnectDialog to replace the
         * retry listener.
         */
        private static Dialog dialogNetDisconnect;

        // pptv布局栏部分
        private TextView mTitleTV;
        private TextView mDescribeTV;
        private TextView mUpdateTimeTV;
        private TextView mAppSizeTV;
        private TextView mVersionTV;

        private RatingBar ratingBar;
        private LinearLayout ratingBarLayout;
        private TextView mDeveloperTV;
        private RecyclingImageView mIconImgV;

        private Button mDownloadBtn;
        /**
         * Created in obtainDatas and passed to both the detail request and the download-URL
         * request, so both responses arrive in mIAppCallback.
         */
        private AppBaseHandler handler;
        /**
         * Four separate loaders: finalBitmap fills the icon and finalBitmap1 to finalBitmap3 fill
         * the three screenshot slots by index in showScreenShots; onDestroy clears each cache.
         */
        private FinalBitmap finalBitmap;
        private FinalBitmap finalBitmap1;
        private FinalBitmap finalBitmap2;
        private FinalBitmap finalBitmap3;
        private LinearLayout mManagell;
        private TextView mManageText;
        private ImageView mManageIcon;

        private LinearLayout appDetailScreenShots;
        private SharedPreferences storagePreferences;
        private SharedPreferences.Editor editor;

        public LinearLayout appManagerTop;
        /**
         * pptv中时间
         */
        public TextView mTimeTextView;

        /**
         * pptv天气自定义icon
         */
        public ImageView mWeatherIcon;
        /**
         * pptv天气温度
         */
        public TextView mWeatherTextView;
        /**
         * pptv 网络连接icon
         */
        public ImageView mNetStateIcon;

        /**
         * Screen size in pixels read in setupViews; it only feeds the ratioW and ratioH
         * calculation.
         */
        private int mWidth = 0, mHeight = 0;

        /**
         * Created in onCreate on the main thread, so messages sent to it from worker threads and
         * service callbacks run their view changes on the main thread.
         */
        private AppDetailHandler mHandler = null;
        /**
         * Stays null until the detail response arrives; click handlers, onStop and isNeedUpdate
         * read it, so they assume the detail has loaded.
         */
        private GetAppDetailData.Content mContent;
        /**
         * mDownUrl and md5 come from the download-URL response, mPackageName from the detail
         * record in showDetail; mSavePlace keeps the last non-null file location reported by the
         * watcher while mAppLocation takes every reported value, including null.
         */
        private String mDownUrl = null, mPackageName = null, md5 = null, videourl = null, mAppLocation = null,
            mSavePlace = null;
        /**
         * Static and reset in each onCreate; showNetDisconnectDialog inflates the dialog layout
         * with it.
         */
        private static LayoutInflater mInflater;

        /**
         * Screenshot URLs in slot order, rebuilt by showScreenShots and handed to the full-screen
         * viewer together with the clicked slot index.
         */
        private List<String> imgUrls = new ArrayList<String>();
        private Button mManageBtn = null;

        /** 获取缩放后的宽或高 **/
        private static int getH(int height)
            {
                // Scales a height from the 2200-pixel design canvas; with a 1080-pixel screen
                // ratioH is 1080 / 2200, about 0.49, so getH(100) returns 49 after truncation.
                return (int) (height * ratioH);
            }

        /** 获取缩放后的宽或高 **/
        private static int getW(int width)
            {
                // Scales a width from the 3840-pixel design canvas; with a 1920-pixel screen
                // ratioW is 0.5, so getW(400) returns 200.
                return (int) (width * ratioW);
            }

        @Override
        protected void onCreate(Bundle savedInstanceState)
            {
                // Order matters: the handler and receivers exist before setupViews starts the
                // service, and the network check is posted last, so responses can only be handled
                // once every view has been looked up.
                super.onCreate(savedInstanceState);
                setContentView(R.layout.app_detail_activity2);
                ctx = this;
                mHandler = new AppDetailHandler(this);

                mInflater = LayoutInflater.from(this);
                finalBitmap = FinalBitmap.create(this);
                finalBitmap1 = FinalBitmap.create(this);
                finalBitmap2 = FinalBitmap.create(this);
                finalBitmap3 = FinalBitmap.create(this);
                // Listens for packages being added or removed so the button switches between open
                // and download when the shown app is installed or uninstalled outside this page.
                registerInstallReceiver();
                IntentFilter intentpackage = new IntentFilter();
                intentpackage.addAction("com.download.sizefile");
                intentpackage.addAction("com.download.fail.connect");
                intentpackage.addAction("com.download.finished");
                // Receives the download service's broadcasts for low storage, connection failure
                // and completed downloads; each one carries the download URL in the "data" extra
                // and is matched against mDownUrl.
                registerReceiver(mHttpDownloadReceiver, intentpackage);
                setupViews();
                // Starts the load chain: dataHandler checks connectivity, contacts the host and
                // then enters online or offline mode.
                dataHandler.sendMessage(Message.obtain(dataHandler, MSG_CHECK_NETWORK_CONNECTIVITY));
                // Static, so the flag from the latest launch is shared by every instance of this
                // page.
                startByRecommend = getIntent().getBooleanExtra("startByRecommend", false);
            }

        /**
         * Static and created once, then reused by every ticker; each tick overwrites its time
         * before formatting.
         */
        private static Calendar mCalendar;
        private Handler mPPTVHandler;
        private Runnable mPPTVTicker;
        private static final String m24 = "k:mm";

        /**
         * Shows the current time in 24-hour form in the given view and keeps refreshing it through
         * a self-rescheduling Runnable on a Handler bound to the calling thread; onDestroy removes
         * the pending tick.
         */
        public void cphChangeTimeShowForPPTV(final TextView cphTime)
            {
                if (mCalendar == null)
                    {
                        mCalendar = Calendar.getInstance();
                    }
                mPPTVHandler = new Handler();
                mPPTVTicker = new Runnable()
                    {
                        @Override
                        public void run()
                            {
                                mCalendar.setTimeInMillis(System.currentTimeMillis());
                                CharSequence mTime = DateFormat.format(m24, mCalendar);
                                cphTime.setText(mTime);

                                // The next run lands on a whole uptime second at least four
                                // seconds ahead; for now = 12345 ms it is 12345 + 655 + 4000 =
                                // 17000 ms.
                                long now = SystemClock.uptimeMillis();
                                // 对齐到整秒后每 5 秒刷新一次
                                long next = now + (1000 - now % 1000) + 4000;
                                mPPTVHandler.postAtTime(mPPTVTicker, next);
                            }
                    };
                // Runs the first tick straight away so the clock shows a value before the first
                // scheduled refresh.
                mPPTVTicker.run();
            }

        /**
         * Looks up the top status bar views, starts the clock and sizes the bar from the design
         * canvas, so it must run after ratioW and ratioH are set.
         */
        private void initTopBar()
            {

                appManagerTop = (LinearLayout) findViewById(R.id.catelog_top);

                mTimeTextView = (TextView) findViewById(R.id.time);
                cphChangeTimeShowForPPTV(mTimeTextView);
                mWeatherTextView = (TextView) findViewById(R.id.weather_text);
                mWeatherIcon = (ImageView) findViewById(R.id.weather_icon);
                mNetStateIcon = (ImageView) findViewById(R.id.net_state_icon_pptv);
                LinearLayout.LayoutParams appManagerTopParams = (LinearLayout.LayoutParams) appManagerTop
                    .getLayoutParams();
                // Offsets of 100 by 50 design pixels from the top right, scaled like the rest of
                // the page.
                appManagerTopParams.rightMargin = (int) (ratioW * 100);
                appManagerTopParams.topMargin = (int) (ratioH * 50);
                appManagerTop.setLayoutParams(appManagerTopParams);
                LinearLayout.LayoutParams appNetStateIconParams = (LinearLayout.LayoutParams) mNetStateIcon
                    .getLayoutParams();
                appNetStateIconParams.height = (int) (ratioH * 80);
                mNetStateIcon.setLayoutParams(appNetStateIconParams);
                LinearLayout.LayoutParams weatherIconParams = (LinearLayout.LayoutParams) mWeatherIcon.getLayoutParams();
                weatherIconParams.height = (int) (ratioH * 80);
                mWeatherIcon.setLayoutParams(weatherIconParams);
                Wellenia.getInstance().setAppDetailActivity(this);
                NetUtils.setContext(getBaseContext());
            }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
            {
                super.onActivityResult(requestCode, resultCode, data);
                // A cancelled install started with INSTALL_REQUESTCODE leaves the package missing,
                // so the button goes back to state 2 to offer installing again.
                if (RESULT_CANCELED == resultCode && INSTALL_REQUESTCODE == requestCode)
                    {
                        if (!OtherTools.checkApkExist(AppDetailActivity.this, mPackageName))
                            {
                                changeBtnStatus(2);
                            }
                    }
            }

        @Override
        protected void onPause()
            {
                super.onPause();
                DCChannelAgent.onPause(ctx);
            }

        @Override
        protected void onStop()
            {
                // Stops progress polling while the page is not visible; onResume re-reads the
                // state through checkDowloadStatus.
                if (mBinder != null)
                    {
                        mBinder.stopQueryProgress();
                    }
                super.onStop();
                String cuPackageName = getApplicationContext().getPackageName();
                // When this page stops because the shown app came to the front and this app did
                // not, the shown app is recorded as recently used.
                if (isAppOnForeground(mPackageName) && !isAppOnForeground(cuPackageName))
                    {
                        createRecentUsedPackgeNameXml(mPackageName, mContent.getPortraitUrl());
                    }

            }

        /**
         * Returns true only when a running process whose name equals pkgname has foreground
         * importance; a null process list gives false.
         */
        public boolean isAppOnForeground(String pkgname)
            {
                boolean isAppOnForeground = false;
                // Returns a list of application processes that are running on the device

                ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
                    Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

                if (appProcesses == null)
                    return isAppOnForeground;

                // Matching is on the process name, so an app is found only when its main process
                // is named after its package.
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
                    {
                        // The name of the process that this object is associated with.
                        if (appProcess.processName.equals(pkgname)
                            && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                            {
                                isAppOnForeground = true;
                                break;
                            }
                    }
                return isAppOnForeground;
            }

        @Override
        protected void onDestroy()
            {
                // Tear-down order: tell the service to drop this page's ID, unregister both
                // receivers, unbind, clear image caches, stop the clock and clear the load flag.
                if (mBinder != null)
                    {
                        mBinder.deleteID();
                        mBinder = null;
                    }
                unRegisterInstallReceiver();
                if (mConn != null)
                    {
                        unbindService(mConn);
                        mConn = null;
                    }
                // Calls the private no-argument overload below, which unregisters the download
                // receiver only once.
                unregisterReceiver();
                finalBitmap.clearCache();
                finalBitmap1.clearCache();
                finalBitmap2.clearCache();
                finalBitmap3.clearCache();
                if (mScreenshotVPage != null)
                    {
                        mScreenshotVPage.removeAllViews();
                        mScreenshotVPage = null;
                    }

                if (mPPTVHandler != null)
                    {
                        mPPTVHandler.removeCallbacks(mPPTVTicker);
                    }
                // Clearing the static flag makes mIAppCallback ignore detail or URL responses that
                // arrive after this page is gone.
                isWaitingLoading = false;
                // With ctx null, dataHandler and enterOnlineMode and enterOfflineMode do nothing
                // if a late host check or message arrives.
                ctx = null;
                super.onDestroy();
            }

        /**
         * Starts and binds the download service, computes the scale ratios from the real screen
         * size, then looks up and sizes every panel and wires the button listeners.
         */
        private void setupViews()
            {

                // The service is started as well as bound, so downloads can keep running after
                // this page unbinds in onDestroy.
                AppDownloadService.startMyService(getBaseContext(), null);
                AppDownloadService.bindMyService(getBaseContext(), mConn);
                // 获取屏幕分辨率
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metrics);
                mWidth = metrics.widthPixels;
                mHeight = metrics.heightPixels;

                // 计算坐标变换比例
                ratioH = mHeight / (float) LOGOH;
                // Overwrites the static defaults; a 1920 by 1080 screen gives ratioW 0.5 and
                // ratioH about 0.49, which every later getW and getH call uses.
                ratioW = mWidth / (float) LOGOW;

                // 初始化顶部标签栏
                initTopBar();

                // 标题
                RelativeLayout lltemp1 = (RelativeLayout) findViewById(R.id.app_detail_title);
                // Title row sits 100 design pixels down and 400 across, the same left margin as
                // the content block below it.
                LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) lltemp1.getLayoutParams();
                lllp.topMargin = getH(100);
                lllp.leftMargin = getW(400);
                lltemp1.setLayoutParams(lllp);
                mTitleTV = (TextView) findViewById(R.id.app_detail_title_tv);
                mTitleEx = (TextView) findViewById(R.id.app_intro_title);
                // The section heading text is set here in code rather than taken from the layout.
                mTitleEx.setText("详情");
                mTitleEx.setPadding(getW(146), 0, 0, 0);
                // 中间
                LinearLayout lltemp = (LinearLayout) findViewById(R.id.app_detail_all);
                // The three-column content block is 1285 design pixels tall between 400 and 350
                // pixel side margins.
                LinearLayout.LayoutParams lllp1 = (LinearLayout.LayoutParams) lltemp.getLayoutParams();
                lllp1.leftMargin = getW(400);
                lllp1.topMargin = getH(170);
                lllp1.rightMargin = getW(350);
                lllp1.height = getH(1285);
                lltemp.setLayoutParams(lllp1);
                // 左
                LinearLayout lltemp2 = (LinearLayout) findViewById(R.id.app_detail_left);
                LinearLayout.LayoutParams lllp2 = (LinearLayout.LayoutParams) lltemp2.getLayoutParams();
                lllp2.width = getW(740);
                lllp2.topMargin = getH(13);
                // Left column with a fixed dark grey background holding the icon, rating and
                // button frame.
                lltemp2.setBackgroundColor(0xff37373d);
                lltemp2.setLayoutParams(lllp2);
                mIconImgV = (RecyclingImageView) findViewById(R.id.app_detail_icon_imgV);
                LinearLayout.LayoutParams lllp3 = (LinearLayout.LayoutParams) mIconImgV.getLayoutParams();
                // Icon height of 900 design pixels; the placeholder background stays until the
                // icon loads.
                lllp3.height = getH(900);
                mIconImgV.setLayoutParams(lllp3);
                mIconImgV.setBackgroundResource(R.drawable.newui_default_portrait_stereoscopic);
                ratingBarLayout = (LinearLayout) findViewById(R.id.ratingBar_layout);
                LinearLayout.LayoutParams ratingBarLayoutParams = (LinearLayout.LayoutParams) ratingBarLayout
                    .getLayoutParams();
                ratingBarLayoutParams.setMargins(0, getH(30), 0, getH(30));
                ratingBarLayout.setLayoutParams(ratingBarLayoutParams);
                ratingBar = (RatingBar) findViewById(R.id.app_ratingbar);

                // Frame holding the download button and the progress bar on top of each other;
                // changeVisibility focuses it when the content is first shown.
                mBtnLinLay = (FrameLayout) findViewById(R.id.app_detail_linLay4);
                LinearLayout.LayoutParams lllp4 = (LinearLayout.LayoutParams) mBtnLinLay.getLayoutParams();
                lllp4.height = getH(150);
                lllp4.leftMargin = lllp4.rightMargin = getW(100);
                mBtnLinLay.setLayoutParams(lllp4);
                // 中
                LinearLayout lltemp3 = (LinearLayout) findViewById(R.id.app_detail_middle);
                LinearLayout.LayoutParams lllp5 = (LinearLayout.LayoutParams) lltemp3.getLayoutParams();
                // Middle column of 1800 design pixels holds tags, size, version, developer, update
                // time and description.
                lllp5.width = getW(1800);
                lllp5.leftMargin = getW(46);
                lllp5.rightMargin = getW(40);
                lllp5.topMargin = getH(13);
                lltemp3.setBackgroundColor(0xff37373d);
                lltemp3.setLayoutParams(lllp5);

                LinearLayout lltemp4 = (LinearLayout) findViewById(R.id.ll_app_detail_property);
                LinearLayout.LayoutParams lllp6 = (LinearLayout.LayoutParams) lltemp4.getLayoutParams();
                lllp6.leftMargin = getW(70);
                lllp6.topMargin = getH(90);
                lltemp4.setLayoutParams(lllp6);
                mProperty = (TextView) findViewById(R.id.app_detail_property_content);

                LinearLayout lltemp5 = (LinearLayout) findViewById(R.id.ll_app_detail_size_tv);
                LinearLayout.LayoutParams lllp7 = (LinearLayout.LayoutParams) lltemp5.getLayoutParams();
                lllp7.leftMargin = getW(70);
                lllp7.topMargin = getH(18);
                lltemp5.setLayoutParams(lllp7);
                mAppSizeTV = (TextView) findViewById(R.id.app_detail_size_tv_content);

                LinearLayout lltemp6 = (LinearLayout) findViewById(R.id.ll_app_detail_version_tv);
                LinearLayout.LayoutParams lllp8 = (LinearLayout.LayoutParams) lltemp6.getLayoutParams();
                lllp8.leftMargin = getW(70);
                lllp8.topMargin = getH(18);
                lltemp6.setLayoutParams(lllp8);
                mVersionTV = (TextView) findViewById(R.id.app_detail_version_tv_content);

                LinearLayout lltemp7 = (LinearLayout) findViewById(R.id.ll_app_detail_developer_tv);
                LinearLayout.LayoutParams lllp9 = (LinearLayout.LayoutParams) lltemp7.getLayoutParams();
                lllp9.leftMargin = getW(70);
                lllp9.topMargin = getH(80);
                lltemp7.setLayoutParams(lllp9);
                mDeveloperTV = (TextView) findViewById(R.id.app_detail_developer_tv_content);

                LinearLayout lltemp8 = (LinearLayout) findViewById(R.id.ll_app_detail_time_tv);
                LinearLayout.LayoutParams lllp10 = (LinearLayout.LayoutParams) lltemp8.getLayoutParams();
                lllp10.leftMargin = getW(70);
                lllp10.topMargin = getH(18);
                lltemp8.setLayoutParams(lllp10);
                mUpdateTimeTV = (TextView) findViewById(R.id.app_detail_update_time_tv_content);

                mDescribeTV = (TextView) findViewById(R.id.app_detail_describe_tv);
                LinearLayout.LayoutParams lllp11 = (LinearLayout.LayoutParams) mDescribeTV.getLayoutParams();
                lllp11.leftMargin = getW(70);
                lllp11.topMargin = getH(80);
                lllp11.rightMargin = getH(60);
                mDescribeTV.setLayoutParams(lllp11);

                // 右
                LinearLayout lltemp9 = (LinearLayout) findViewById(R.id.app_detail_right);
                LinearLayout.LayoutParams lllp12 = (LinearLayout.LayoutParams) lltemp9.getLayoutParams();
                lllp12.width = getW(460);
                lltemp9.setLayoutParams(lllp12);
                // The listener reads the button's tag, so changeBtnStatus must have set one before
                // the first click; the button is shown only after a state has been applied.
                mDownloadBtn = (Button) findViewById(R.id.app_detail_download_btn);
                mDownloadBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                            {
                                // Tag values: 0 start a fresh download or update, 1 pause, 2
                                // install the saved file, 4 open the app, 8 resume; 7 (queued) has
                                // no branch and the button is not clickable then.
                                int tag = (Integer) mDownloadBtn.getTag();
                                if (tag == 0)
                                    {
                                        if (!TextUtils.isEmpty(mDownUrl))
                                            {
                                                // When the running downloads reach
                                                // Config.maxDownloadingCount, a new request is
                                                // queued unless the queue already holds
                                                // Config.maxQueuingCount items; below the limit it
                                                // starts at once.
                                                int CurrentDownloadNum = Config.currentDownloadNum;
                                                if (CurrentDownloadNum >= Config.maxDownloadingCount)
                                                    {
                                                        int currentQueuingitemsCount = AppDownloadService
                                                            .queryQueuingItemsCount();
                                                        if (currentQueuingitemsCount >= Config.maxQueuingCount)
                                                            {
                                                                Toast.makeText(getApplicationContext(), "排队下载队列已满！", Toast.LENGTH_LONG)
                                                                    .show();
                                                            }
                                                        else
                                                            {
                                                                Toast.makeText(
                                                                    getApplicationContext(),
                                                                    "排队中...",
                                                                    Toast.LENGTH_LONG).show();
                                                                changeBtnStatus(7);
                                                                // The incremented wait counter is stored as the
                                                                // queue position of the inserted record with status
                                                                // 7.
                                                                Config.currentWaitNum++;
                                                                // Adds this package to the pending-install list file
                                                                // before the record is queued.
                                                                createPackgeNameXml(mPackageName, mContent.getPortraitUrl());
                                                                // A queued item is only written to the download
                                                                // table; the service is not asked to start it here.
                                                                OtherTools.insertAppDownload(
                                                                    0L,
                                                                    7,
                                                                    mDownUrl,
                                                                    null,
                                                                    md5,
                                                                    mContent.getContentId(),
                                                                    mContent.getContentName(),
                                                                    mContent.getSize(),
                                                                    mContent.getVersion(),
                                                                    mContent.getPortraitUrl(),
                                                                    Config.currentWaitNum);
                                                            }
                                                    }
                                                else
                                                    {
                                                        Toast.makeText(AppDetailActivity.this, "开始下载...",
                                                            Toast.LENGTH_SHORT).show();
                                                        // Shows the progress frame and hides the button
                                                        // before the download starts.
                                                        changeBtnStatus(1);

                                                        createPackgeNameXml(mPackageName, mContent.getPortraitUrl());

                                                        // If the service is not bound yet, no download
                                                        // starts although the button already shows
                                                        // downloading.
                                                        if (mBinder != null)
                                                            {
                                                                mBinder.start2Download(
                                                                    mDownUrl,
                                                                    md5,
                                                                    mContent.getContentId(),
                                                                    mContent.getContentName(),
                                                                    mContent.getSize(),
                                                                    mContent.getVersion(),
                                                                    mContent.getPortraitUrl());
                                                            }
                                                        // Reports a download event with code 1 for this
                                                        // content ID.
                                                        Config.uploadDownloadApkInfo(getApplicationContext(),
                                                            mContent.getContentId(),
                                                            "1"); // 下载
                                                    }
                                            }
                                        else
                                            {
                                                Config.logi(TAG, "download url is null...");
                                                Toast.makeText(AppDetailActivity.this, "数据错误，无法下载！",
                                                    Toast.LENGTH_LONG).show();
                                            }
                                    }
                                else if (2 == tag) // 安装
                                    {
                                        // State 5 keeps tag 2 but shows the installing text, so
                                        // another click starts the installer again.
                                        changeBtnStatus(5);
                                        // Uses mSavePlace, the last non-null location reported by
                                        // the watcher, as the APK path.
                                        installApk(mSavePlace);
                                        Config.logi("chenlm",
                                            "AppDownloadService.DOWNLOAD_STATUS_DOWNLOADED == tag " + mAppLocation);
                                    }
                                else if (4 == tag) // 打开
                                    {
                                        // Moves the app to the front of the recently used list
                                        // before launching it.
                                        createRecentUsedPackgeNameXml(mPackageName, mContent.getPortraitUrl());
                                        OtherTools.startApp(AppDetailActivity.this, mPackageName);
                                        // Reports code 4 alongside the open action.
                                        Config.uploadDownloadApkInfo(getApplicationContext(), mContent.getContentId(),
                                            "4");
                                    }
                                else if (1 == tag)
                                    {
                                        // Pausing shows state 8 and stops progress polling before
                                        // the service pauses the thread for this URL.
                                        changeBtnStatus(8);
                                        AppDownloadService.pauseDownLoadingThread(mDownUrl);
                                    }
                                else if (8 == tag)
                                    {
                                        // Resuming follows the same limit as a fresh download, but
                                        // when full it updates the existing record to status 7
                                        // with the next queue position instead of inserting a new
                                        // one.
                                        if (!TextUtils.isEmpty(mDownUrl))
                                            {
                                                int CurrentDownloadNum = Config.currentDownloadNum;
                                                if (CurrentDownloadNum >= Config.maxDownloadingCount)
                                                    {
                                                        Toast.makeText(
                                                            getApplicationContext(),
                                                            "排队中。。。。",
                                                            Toast.LENGTH_LONG).show();
                                                        changeBtnStatus(7);
                                                        createPackgeNameXml(mPackageName, mContent.getPortraitUrl());
                                                        OtherTools.updateAppDownloadStatus(mDownUrl,
                                                            7,
                                                            ++Config.currentWaitNum,
                                                            "downloadUrl");
                                                    }
                                                else
                                                    {
                                                        Toast.makeText(AppDetailActivity.this, "开始下载...",
                                                            Toast.LENGTH_SHORT).show();
                                                        changeBtnStatus(1);

                                                        createPackgeNameXml(mPackageName, mContent.getPortraitUrl());

                                                        if (mBinder != null)
                                                            {
                                                                mBinder.start2Download(
                                                                    mDownUrl,
                                                                    md5,
                                                                    mContent.getContentId(),
                                                                    mContent.getContentName(),
                                                                    mContent.getSize(),
                                                                    mContent.getVersion(),
                                                                    mContent.getPortraitUrl());
                                                            }
                                                    }
                                            }
                                    }
                            }
                    });
                // 截图
                mIMG01 = (ImageView) findViewById(R.id.app_detail_screenshot1_imgv);
                // All three screenshot slots share a 400 design-pixel height with a 20-pixel gap.
                LinearLayout.LayoutParams lllp13 = (LinearLayout.LayoutParams) mIMG01.getLayoutParams();

                lllp13.height = getH(400);
                lllp13.bottomMargin = getH(20);
                mIMG01.setLayoutParams(lllp13);
                mIMG02 = (ImageView) findViewById(R.id.app_detail_screenshot2_imgv);

                mIMG03 = (ImageView) findViewById(R.id.app_detail_screenshot3_imgv);
                mIMG02.setLayoutParams(lllp13);
                // A copy, so the last slot can get a 30-pixel bottom margin without changing the
                // params already given to the first two.
                LinearLayout.LayoutParams lllp15 = new LinearLayout.LayoutParams(lllp13);
                lllp15.bottomMargin = getH(30);
                mIMG03.setLayoutParams(lllp15);

                // 下载处理
                mDownloadProgressLinLay = (FrameLayout) findViewById(R.id.app_detail_download_progress_linLay);
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mDownloadProgressLinLay.getLayoutParams();
                flp.height = getH(150);
                mDownloadProgressLinLay.setLayoutParams(flp);

                // The progress frame takes focus while downloading, so a click on it pauses just
                // as the button's tag 1 branch does.
                mDownloadProgressLinLay.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                            {
                                int tag = (Integer) mDownloadProgressLinLay.getTag();
                                if (1 == tag)
                                    {
                                        changeBtnStatus(8);
                                        AppDownloadService.pauseDownLoadingThread(mDownUrl);
                                    }
                            }
                    });

                // Progress runs from 0 to 100 and is updated by MSG_PROGRESS_INCREMENT.
                mDownloadProgress = (ProgressBar) findViewById(R.id.app_detail_download_progressBar);
                mDownloadProgress.setProgress(0);
                mDownloadProgress.setMax(100);
                mPercentTV = (TextView) findViewById(R.id.app_detail_percent_tv);

                mProgressLinLay = (LinearLayout) findViewById(R.id.app_detail_progress_LinLay); // 进度条
                mRootViewRelLay = (LinearLayout) findViewById(R.id.app_detail_root_relaL);
                // pptv管理
                mManagell = (LinearLayout) findViewById(R.id.app_detail_manage);
                // Manage entry in the top area, sized 460 by 140 design pixels; focus swaps its
                // text colour and icon.
                RelativeLayout.LayoutParams frlp = (RelativeLayout.LayoutParams) mManagell.getLayoutParams();
                frlp.width = getW(460);
                frlp.height = getH(140);
                frlp.leftMargin = getW(1000);
                frlp.rightMargin = getW(380);
                mManagell.setLayoutParams(frlp);
                mManagell.setFocusable(true);
                mManagell.setClickable(true);
                mManageIcon = (ImageView) findViewById(R.id.iv_manage);
                LinearLayout.LayoutParams lllp14 = (LinearLayout.LayoutParams) mManageIcon.getLayoutParams();
                lllp14.leftMargin = (int) (ratioW * 10);
                lllp14.rightMargin = (int) (ratioW * 22);
                lllp14.height = (int) (ratioH * 70);
                lllp14.width = (int) (ratioW * 70);
                mManageIcon.setLayoutParams(lllp14);
                mManageText = (TextView) findViewById(R.id.tv_manage);
                mManageText.setTextColor(Color.WHITE);
                mManagell.setOnFocusChangeListener(new View.OnFocusChangeListener()
                    {

                        @Override
                        public void onFocusChange(View arg0, boolean focus)
                            {
                                if (focus)
                                    {
                                        mManageText.setTextColor(Color.parseColor("#ffba35"));
                                        mManageIcon.setImageResource(R.drawable.setup);
                                    }
                                else
                                    {
                                        mManageText.setTextColor(Color.parseColor("#CECECE"));
                                        mManageIcon.setImageResource(R.drawable.setup_un);
                                    }
                            }
                    });
                // Opens the app manager page.
                mManagell.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                            {
                                Intent intent = new Intent(ctx, AppManagerActivity.class);
                                ctx.startActivity(intent);
                            }
                    });
            }

        /**
         * Rewrites the recently used list file with gamePkName and its icon URL first, followed by
         * the previous entries minus any earlier copy of the same package; for an existing list A,
         * B, recording B gives B, A.
         */
        private void createRecentUsedPackgeNameXml(String gamePkName, String url)
            {
                String pkName = this.getPackageName();
                // Path built from the app's own package name inside its private files directory.
                String gameMxlPath = "/data/data/" + pkName + "/files/RecentUsedPackageName.xml";

                File newXmlFile = new File(gameMxlPath);
                if (newXmlFile.exists())
                    {
                        // The old entries are read before the file is deleted and recreated,
                        // because the new file replaces it entirely.
                        ArrayList<XmlParserItem> gameAppPkName = RecentUsedXmlParser.ParserGameAppNameXml(gameMxlPath);
                        newXmlFile.delete();
                        try
                            {
                                newXmlFile.createNewFile();

                                try
                                    {
                                        FileOutputStream fileos = null;
                                        fileos = new FileOutputStream(newXmlFile);
                                        XmlSerializer serializer = Xml.newSerializer();
                                        serializer.setOutput(fileos, "UTF-8");
                                        serializer.startDocument("UTF-8", null);
                                        // The root holds pairs of packageName and portraiturl
                                        // elements in order, and readers pair them by position.
                                        serializer.startTag(null, "gamePackages");
                                        serializer.startTag(null, "packageName");
                                        serializer.text(gamePkName).toString();
                                        serializer.endTag(null, "packageName");

                                        serializer.startTag(null, "portraiturl");
                                        serializer.text(url).toString();
                                        serializer.endTag(null, "portraiturl");
                                        // Skipping the matching package removes duplicates, so
                                        // each package appears once.
                                        for (XmlParserItem gameName : gameAppPkName)
                                            {
                                                if (!gameName.getPkgname().equals(gamePkName))
                                                    {
                                                        serializer.startTag(null, "packageName");
                                                        serializer.text(gameName.getPkgname()).toString();
                                                        serializer.endTag(null, "packageName");

                                                        serializer.startTag(null, "portraiturl");
                                                        serializer.text(gameName.getPkgurl()).toString();
                                                        serializer.endTag(null, "portraiturl");
                                                    }
                                            }
                                        serializer.endTag(null, "gamePackages");
                                        serializer.endDocument();
                                        serializer.flush();
                                        fileos.close();
                                        gameAppPkName.clear();
                                    }
                                catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                            }
                        catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                    }
                else
                    {
                        try
                            {
                                // First write: the list holds just this one package.
                                newXmlFile.createNewFile();

                                try
                                    {
                                        FileOutputStream fileos = null;
                                        fileos = new FileOutputStream(newXmlFile);
                                        XmlSerializer serializer = Xml.newSerializer();
                                        serializer.setOutput(fileos, "UTF-8");
                                        serializer.startDocument("UTF-8", null);
                                        serializer.startTag(null, "gamePackages");

                                        serializer.startTag(null, "packageName");
                                        serializer.text(gamePkName).toString();
                                        serializer.endTag(null, "packageName");

                                        serializer.startTag(null, "portraiturl");
                                        serializer.text(url).toString();
                                        serializer.endTag(null, "portraiturl");

                                        serializer.endTag(null, "gamePackages");
                                        serializer.endDocument();
                                        serializer.flush();
                                        fileos.close();
                                    }
                                catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                            }
                        catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                    }
            }

        /**
         * Rewrites the pending package list with the previous entries except gamePkName, then
         * appends gamePkName with its icon URL at the end, so the newest request is last; for an
         * existing list A, B, adding A gives B, A.
         */
        private void createPackgeNameXml(String gamePkName, String url)
            {
                String pkName = this.getPackageName();
                String gameMxlPath = "/data/data/" + pkName + "/files/tmpGamePackgeName.xml";

                File newXmlFile = new File(gameMxlPath);
                if (newXmlFile.exists())
                    {
                        ArrayList<XmlParserItem> gameAppPkName = XmlParser.ParserGameAppNameXml(gameMxlPath);
                        newXmlFile.delete();
                        try
                            {
                                newXmlFile.createNewFile();

                                try
                                    {
                                        FileOutputStream fileos = null;
                                        fileos = new FileOutputStream(newXmlFile);
                                        XmlSerializer serializer = Xml.newSerializer();
                                        serializer.setOutput(fileos, "UTF-8");
                                        serializer.startDocument("UTF-8", null);
                                        serializer.startTag(null, "gamePackages");
                                        // Earlier entries for the same package are dropped so it
                                        // appears once, at the end.
                                        for (XmlParserItem gameName : gameAppPkName)
                                            {
                                                if (!gameName.getPkgname().equals(gamePkName))
                                                    {
                                                        serializer.startTag(null, "packageName");
                                                        serializer.text(gameName.getPkgname()).toString();
                                                        serializer.endTag(null, "packageName");

                                                        serializer.startTag(null, "portraiturl");
                                                        serializer.text(gameName.getPkgurl()).toString();
                                                        serializer.endTag(null, "portraiturl");
                                                    }
                                            }
                                        serializer.startTag(null, "packageName");
                                        serializer.text(gamePkName).toString();
                                        serializer.endTag(null, "packageName");

                                        serializer.startTag(null, "portraiturl");
                                        serializer.text(url).toString();
                                        serializer.endTag(null, "portraiturl");
                                        serializer.endTag(null, "gamePackages");
                                        serializer.endDocument();
                                        serializer.flush();
                                        fileos.close();
                                        gameAppPkName.clear();
                                    }
                                catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                            }
                        catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                    }
                else
                    {
                        try
                            {
                                newXmlFile.createNewFile();

                                try
                                    {
                                        FileOutputStream fileos = null;
                                        fileos = new FileOutputStream(newXmlFile);
                                        XmlSerializer serializer = Xml.newSerializer();
                                        serializer.setOutput(fileos, "UTF-8");
                                        serializer.startDocument("UTF-8", null);
                                        serializer.startTag(null, "gamePackages");

                                        serializer.startTag(null, "packageName");
                                        serializer.text(gamePkName).toString();
                                        serializer.endTag(null, "packageName");

                                        serializer.startTag(null, "portraiturl");
                                        serializer.text(url).toString();
                                        serializer.endTag(null, "portraiturl");

                                        serializer.endTag(null, "gamePackages");
                                        serializer.endDocument();
                                        serializer.flush();
                                        fileos.close();
                                    }
                                catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                            }
                        catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                    }
            }

        /**
         * Page views for MyPagerAdapter.
         */
        List<View> views = new ArrayList<View>();

        /**
         * Finishes the page when the launch intent has no "contentid" extra; otherwise creates the
         * response handler and requests the app detail.
         */
        private void obtainDatas()
            {
                String contentID = getIntent().getStringExtra("contentid");
                if (TextUtils.isEmpty(contentID))
                    {
                        Config.logi(TAG, "没有数据");
                        exitWithWarm();
                    }
                else
                    {
                        handler = new AppBaseHandler(mIAppCallback);
                        getDetailData(contentID);
                    }
            }

        private void getDetailData(String contentID)
            {
                // The content ID plus an image-option argument "0" go to the detail request; the
                // result comes back through mIAppCallback.
                new GetAppDetail(this.getBaseContext(), Config.getInstance()).withContentId(contentID)
                    .witharbitraryImg("0").execute(handler);
            }

        @Override
        protected void onResume()
            {
                super.onResume();
                // Re-reads install and download state each time the page comes to the front, for
                // example after returning from the installer.
                checkDowloadStatus();
            }

        /**
         * On a worker thread, decides the button state from the installed package and the download
         * table and posts it to mHandler; the first conclusive check returns, so at most one
         * status comes from the table.
         */
        private void checkDowloadStatus()
            {
                Config.logv("xiexietest", "checkDowloadStatus ");
                // 没升级，若已安装则设置为已安装状态
                new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                            {
                                // 判断是否已安装
                                if (OtherTools.checkApkExist(ctx, mPackageName))
                                    {
                                        // Installed and current gives state 4 and stops; installed
                                        // but older gives state 6 and goes on to the table, since
                                        // a download of the update may already exist.
                                        if (!isNeedUpdate())
                                            {
                                                mHandler.sendMessage(mHandler.obtainMessage(
                                                    AppDetailHandler.MSG_CHANGE_DOWNLOAD_BTN_STATUS,
                                                    4)); // 已安装

                                                return;
                                            }
                                        else
                                            {
                                                mHandler.sendMessage(mHandler.obtainMessage(
                                                    AppDetailHandler.MSG_CHANGE_DOWNLOAD_BTN_STATUS,
                                                    6)); // 需升级
                                            }

                                    }
                                // 判断是否下载中
                                if (null != mDownUrl)
                                    {
                                        // No record for this URL and no installed package gives
                                        // state 0.
                                        List<AppItem> appItems = OtherTools.queryAppDownloadStatus(mDownUrl);
                                        if ((null == appItems || appItems.size() == 0)
                                            && !OtherTools.checkApkExist(ctx, mPackageName))
                                            {
                                                mHandler.sendMessage(mHandler.obtainMessage(
                                                    AppDetailHandler.MSG_CHANGE_DOWNLOAD_BTN_STATUS,
                                                    0)); // 未下载
                                                return;
                                            }
                                        // Only the first record with a content ID counts; statuses
                                        // other than 8, 2 and 1 post nothing and the method still
                                        // returns.
                                        for (AppItem app : appItems)
                                            {
                                                if (null != app.getContentId())
                                                    {
                                                        if (app.getDownloadStatus() == 8)
                                                            {
                                                                mHandler.sendMessage(mHandler.obtainMessage(
                                                                    AppDetailHandler.MSG_CHANGE_DOWNLOAD_BTN_STATUS,
                                                                    8)); // 暂停下载
                                                            }
                                                        else if (app.getDownloadStatus() == 2)
                                                            {
                                                                mHandler.sendMessage(mHandler.obtainMessage(
                                                                    AppDetailHandler.MSG_CHANGE_DOWNLOAD_BTN_STATUS,
                                                                    2)); // 已完成未安装
                                                            }
                                                        else if (app.getDownloadStatus() == 1)
                                                            {
                                                                mHandler.sendMessage(mHandler.obtainMessage(
                                                                    AppDetailHandler.MSG_CHANGE_DOWNLOAD_BTN_STATUS,
                                                                    1)); // 正在下载
                                                            }

                                                        // Returning here means later records for the same
                                                        // URL are never examined.
                                                        return;
                                                    }
                                            }
                                    }

                            }
                    }).start();
            }

        /**
         * Applies one button state by setting text, clickability, tag and colours and toggling the
         * progress frame; the tag it sets is what the click listener dispatches on.
         */
        private void changeBtnStatus(int state)
            {
                Config.logv("xiexietest", "state = " + state);
                if (state == 0)
                    {
                        // State 0 is ignored when the app is installed and needs an update, so the
                        // update label set by state 6 is not overwritten.
                        if (!OtherTools.checkApkExist(ctx, mPackageName) || !isNeedUpdate())
                            {
                                mDownloadBtn.setText(R.string.free_for_download);
                                mDownloadBtn.setClickable(true);
                                mDownloadBtn.setTag(0);
                                if (null != mDownloadProgressLinLay)
                                    mDownloadProgressLinLay.setVisibility(View.GONE);
                                mDownloadBtn.setVisibility(View.VISIBLE); // 未下载
                            }
                    }
                else if (7 == state)
                    {
                        // Queued: not clickable, and the progress frame is left as it was.
                        mDownloadBtn.setText(R.string.queuing);
                        mDownloadBtn.setClickable(false);
                        mDownloadBtn.setTag(7);
                    }
                else if (8 == state)
                    {
                        mDownloadBtn.setText(R.string.pausedownloading);
                        mDownloadBtn.setClickable(true);
                        mDownloadBtn.setTag(8);
                        // Paused: progress polling stops and the button replaces the progress
                        // frame and takes focus.
                        if (null != mBinder)
                            mBinder.stopQueryProgress();
                        if (null != mDownloadProgressLinLay)
                            mDownloadProgressLinLay.setVisibility(View.GONE);
                        mDownloadBtn.setVisibility(View.VISIBLE);
                        mDownloadBtn.requestFocus();
                    }
                else if (1 == state)
                    {
                        mDownloadBtn.setText(R.string.downloading);
                        mDownloadBtn.setClickable(true);
                        mDownloadBtn.setTag(1);
                        // Downloading: the progress frame takes the button's place, takes focus
                        // and gets tag 1 so a click on it pauses.
                        if (null != mDownloadProgressLinLay)
                            {
                                mDownloadProgressLinLay.setVisibility(View.VISIBLE);
                                mDownloadProgressLinLay.setClickable(true);
                                mDownloadProgressLinLay.requestFocus();
                                mDownloadProgressLinLay.setTag(1);
                            }
                        mDownloadBtn.setVisibility(View.GONE);
                        mDownloadBtn.setTextColor(Color.parseColor("#ffffff"));
                    }
                else if (2 == state)
                    {
                        mDownloadBtn.setText(R.string.install_app);
                        mDownloadBtn.setClickable(true);
                        mDownloadBtn.setTag(2);
                        // Download finished: the progress bar is pushed to 100 before the frame is
                        // hidden.
                        if (null != mWatcher)
                            mWatcher.onProgressChange(100);
                        if (null != mBinder)
                            mBinder.stopQueryProgress();
                        if (null != mDownloadProgressLinLay)
                            mDownloadProgressLinLay.setVisibility(View.GONE);
                        mDownloadBtn.setVisibility(View.VISIBLE);
                        mDownloadBtn.requestFocus();
                    }
                else if (-2 == state)
                    {
                        // Corrupt file: back to the download state with a warning toast; the
                        // progress frame becomes INVISIBLE and keeps its space.
                        mDownloadBtn.setText(R.string.free_for_download);
                        mDownloadBtn.setClickable(true);
                        mDownloadBtn.setTag(0);
                        // 文件损坏
                        Toast toast = Toast.makeText(getBaseContext(), "文件损坏，请重新下载！", Toast.LENGTH_LONG);
                        toast.show();

                        mDownloadBtn.setBackgroundResource(R.drawable.newui_wo_btn_normal_selector);
                        mDownloadBtn.setTextColor(Color.parseColor("#CECECE"));
                        if (null != mWatcher)
                            mWatcher.onProgressChange(100);
                        if (null != mBinder)
                            mBinder.stopQueryProgress();

                        mDownloadBtn.setVisibility(View.VISIBLE);
                        if (null != mDownloadProgressLinLay)
                            mDownloadProgressLinLay.setVisibility(View.INVISIBLE);
                    }
                else if (-3 == state)
                    {
                        // Out of storage: like the corrupt-file state but without a toast, since
                        // the storage broadcast already showed one, and with progress reset to 0.
                        mDownloadBtn.setText(R.string.free_for_download);
                        mDownloadBtn.setClickable(true);
                        mDownloadBtn.setTag(0);
                        mDownloadBtn.setBackgroundResource(R.drawable.newui_wo_btn_normal_selector);
                        mDownloadBtn.setTextColor(Color.parseColor("#CECECE"));
                        if (null != mWatcher)
                            mWatcher.onProgressChange(0);
                        if (null != mBinder)
                            mBinder.stopQueryProgress();
                        mDownloadBtn.setVisibility(View.VISIBLE);
                        if (null != mDownloadProgressLinLay)
                            mDownloadProgressLinLay.setVisibility(View.INVISIBLE);
                    }
                else if (4 == state)
                    // 应用已安装
                    {
                        // Installed: tag 4 makes the next click open the app.
                        mDownloadBtn.setText(R.string.open_app);
                        mDownloadBtn.setClickable(true);
                        mDownloadBtn.setTag(4);
                        mDownloadBtn.setBackgroundResource(R.drawable.newui_wo_btn_normal_selector);
                        mDownloadBtn.setTextColor(Color.parseColor("#ffffff"));
                    }
                else if (5 == state)
                    // 安装中
                    {
                        // Installing keeps tag 2 so the install branch still handles clicks.
                        mDownloadBtn.setTag(2);
                        mDownloadBtn.setText(R.string.installing);
                        mDownloadBtn.setClickable(true);
                        mDownloadBtn.setBackgroundResource(R.drawable.newui_wo_btn_normal_selector);
                        mDownloadBtn.setTextColor(Color.parseColor("#ffffff"));
                    }
                // 需要更新
                else if (6 == state)
                    {
                        // Update available: tag 0 makes the click start a download as for a fresh
                        // install.
                        mDownloadBtn.setText(R.string.update_app);
                        mDownloadBtn.setClickable(true);
                        mDownloadBtn.setTag(0);
                    }
            }

        /**
         * True only when the package named in the detail record is installed and its versionName
         * is older than the server version; a missing package gives false.
         */
        private boolean isNeedUpdate()
            {
                boolean ret = false;

                PackageInfo info = null;

                try
                    {
                        info = getPackageManager().getPackageInfo(mContent.getPackageName(), 0);
                    }
                catch (PackageManager.NameNotFoundException e)
                    {
                    }
                if (info != null)
                    {
                        ret = compareVersions(info.versionName, mContent.getVersion());
                    }
                return ret;
            }

        /**
         * Returns true when v2 is newer than v1, comparing dot-separated numbers; "1.2" against
         * "1.10" compares 2 with 10 and gives true, and any part that is not a number gives false.
         */
        private boolean compareVersions(String v1, String v2)
            {
                String Ver1NameArr[] = new String[2];
                String Ver2NameArr[] = new String[2];
                Ver1NameArr = v1.split("\\.");
                Ver2NameArr = v2.split("\\.");
                try
                    {
                        // The first differing part among the common parts decides; equal common
                        // parts fall through to the tail check.
                        int len = Math.min(Ver1NameArr.length, Ver2NameArr.length);
                        int ver1Int = 0;
                        int ver2Int = 0;
                        for (int i = 0; i < len; i++)
                            {
                                ver1Int = Integer.valueOf(Ver1NameArr[i]);
                                ver2Int = Integer.valueOf(Ver2NameArr[i]);
                                if (ver2Int != ver1Int)
                                    {
                                        if (ver2Int > ver1Int)
                                            return true;
                                        else
                                            return false;
                                    }
                            }
                        // Only a longer v2 can win on the tail: "1.2" against "1.2.1" gives true,
                        // "1.2" against "1.2.0" gives false, and a longer v1 gives false.
                        for (int i = len; i < Ver2NameArr.length; i++)
                            {
                                if (Integer.valueOf(Ver2NameArr[i]) > 0)
                                    return true;
                            }
                    }
                catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }

                return false;
            }

        /**
         * Fills the page from mContent and sets the first button state; needs both the detail
         * record and the download URL, which is why it runs only after the second response.
         */
        private void showDetail()
            {
                mPackageName = mContent.getPackageName();
                String iconImgUrl = mContent.getPortraitUrl();
                if (TextUtils.isEmpty(iconImgUrl))
                    Config.logi(TAG, " showDetail() iconImgUrl is null");
                else
                    finalBitmap.display(mIconImgV, iconImgUrl);

                showRecommends();
                mTitleTV.setText(mContent.getContentName());
                mDescribeTV.setText(mContent.getDesc().replaceAll("\\r|\\n", ""));
                // The grade is parsed as an integer and halved for the stars, so "7" shows 3.5; a
                // grade that is not an integer throws here.
                ratingBar.setRating(Integer.parseInt((mContent.getGrade())) / 2f);
                mUpdateTimeTV.setText(mContent.getUploadtime());
                mAppSizeTV.setText(mContent.getSize());
                mDeveloperTV.setText(mContent.getDevelopers());
                mVersionTV.setText(mContent.getVersion());
                if (mContent.getTags() != null && !mContent.getTags().equals(""))
                    {
                        mProperty.setText(mContent.getTags());
                    }
                else
                    {
                        mProperty.setText("暂无 ");
                    }
                // The address used for the first screenshot's video comes from the record's price
                // field.
                videourl = mContent.getPrice();
                showScreenShots();
                // Installed apps get their state and visible content at once; otherwise the
                // service checks the download state in the background and the watcher's callback
                // later reveals the content.
                if (OtherTools.checkApkExist(ctx, mPackageName))
                    {
                        if (isNeedUpdate())
                            {
                                changeBtnStatus(6); // 要升级
                                changeVisibility();

                                new Thread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                            {
                                                if (mBinder != null)
                                                    mBinder.checkDownloadStatus(mDownUrl, md5);
                                            }
                                    }).start();
                            }
                        else
                            {
                                changeBtnStatus(4);

                                changeVisibility();
                            }

                    }
                else
                    {
                        // The service lookup runs off the main thread; its result comes back
                        // through mWatcher.
                        new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                    {
                                        if (mBinder != null)
                                            mBinder.checkDownloadStatus(mDownUrl, md5);
                                    }
                            }).start();
                    }
            }

        private void showRecommends()
            {

            }

        private void showAd()
            {

            }

        /**
         * View IDs of the three screenshot slots, indexed the same way as the pictures.
         */
        private final int[] IMAGE_VIEW_ID =
            {R.id.app_detail_screenshot1_imgv, R.id.app_detail_screenshot2_imgv, R.id.app_detail_screenshot3_imgv};

        /**
         * Shows up to three screenshots in slot order; pictures beyond the third are not shown and
         * the slots are left untouched when there are none.
         */
        private void showScreenShots()
            {
                imgUrls.clear();
                List<GetAppDetailData.Pic> pics = mContent.getPics();
                if (null != pics && pics.size() > 0)
                    {
                        int size = pics.size();
                        if (size > 3)
                            size = 3;
                        int pageSize = size;
                        // i and j always have the same value, so slot i shows picture i and its
                        // tag is that index as a string.
                        for (int i = 0, j = 0; i < pageSize; i++, j++)
                            {

                                ImageView imgV = (ImageView) findViewById(IMAGE_VIEW_ID[i]);
                                imgV.setImageResource(R.drawable.newui_default_square_stereoscopic);
                                String imgUrl = pics.get(j).getUrl();
                                if (TextUtils.isEmpty(imgUrl))
                                    Config.logi(TAG, " showDetail() imgUrl is null");
                                else
                                    {
                                        // Each slot uses its own loader, matching the slot index.
                                        if (i == 0)
                                            finalBitmap1.display(imgV, imgUrl);
                                        else if (i == 1)
                                            finalBitmap2.display(imgV, imgUrl);
                                        else if (i == 2)
                                            finalBitmap3.display(imgV, imgUrl);
                                        imgV.setClickable(true);
                                        imgV.setVisibility(View.VISIBLE);
                                        imgV.setFocusable(true);
                                        // The tag gives the click handler the slot index to open
                                        // in the viewer.
                                        imgV.setTag(String.valueOf(j));
                                        imgV.setOnClickListener(new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View v)
                                                    {
                                                        // 第一张截图在有视频地址时播放视频
                                                        if (videourl != null && videourl.contains("http:")
                                                            && ((String) v.getTag()).contains("0"))
                                                            {
                                                                // Only slot "0" contains the digit 0 among the tags
                                                                // "0", "1" and "2", so the video check applies to
                                                                // the first slot alone.
                                                                Intent it = new Intent(AppDetailActivity.this,
                                                                    AppDetailPlayVideoActivity.class);
                                                                it.putExtra("playurl", videourl);
                                                                ctx.startActivity(it);
                                                            }
                                                        else
                                                            {
                                                                // Any other click opens the full-screen viewer at
                                                                // this slot's index over the URL list.
                                                                int i = Integer.valueOf((String) v.getTag());
                                                                PopupWindowScreenshots window = new PopupWindowScreenshots(
                                                                    getBaseContext(),
                                                                    null,
                                                                    -1);
                                                                window.initViewData(i, imgUrls);
                                                                window.showAtLocation(v, Gravity.CENTER, 0, 0);
                                                            }
                                                    }
                                            });
                                    }
                                // Empty URLs are added too, so list positions stay aligned with
                                // slot tags.
                                imgUrls.add(imgUrl);
                            }

                    }
            }

        /**
         * Hides the loading indicator and shows the content the first time; focus moves to the
         * button frame only on that first switch.
         */
        private void changeVisibility()
            {
                mProgressLinLay.setVisibility(View.GONE);
                if (View.GONE == mRootViewRelLay.getVisibility())
                    {
                        mRootViewRelLay.setVisibility(View.VISIBLE);
                        mBtnLinLay.requestFocus();
                    }
            }

        /**
         * Used on every load failure: a toast, then the page closes.
         */
        private void exitWithWarm()
            {
                Toast toast = Toast.makeText(getBaseContext(), "获取数据失败", Toast.LENGTH_LONG);
                toast.show();
                this.finish();
            }

        /**
         * Takes the detail response, keeps its content in mContent and asks for the download URL
         * with the content ID; missing data or content closes the page.
         */
        private void getDownloadUrl(GetAppDetailData data)
            {
                if (data == null)
                    {
                        Config.logi(TAG, "服务器返回数据为空");
                        exitWithWarm();
                    }
                else
                    {
                        mContent = data.getContent();
                        if (mContent == null)
                            {
                                Config.logi(TAG, "服务器返GetAppDetailData.Content数据为空");
                                exitWithWarm();
                            }
                        else
                            {
                                String contentid = mContent.getContentId();
                                // An empty content ID is only logged, so no URL request is sent
                                // and the page stays on its loading view.
                                if (TextUtils.isEmpty(contentid))
                                    {
                                        Config.logi(TAG, "服务器返回数据contentid为空");
                                    }
                                else
                                    {
                                        new GetAppDownloadUrl(getBaseContext(), Config.getInstance())
                                            .withContentID(contentid).execute(handler);
                                    }
                            }
                    }
            }

        /**
         * Builds a full-screen dialog offering exit or retry, scaled from the design canvas and
         * shown on the given context; retry posts the network check again.
         */
        private void showNetDisconnectDialog(Context ctx)
            {
                LinearLayout upgradeLayout = (LinearLayout) mInflater.inflate(R.layout.net_disconnect_dialog, null);
                upgradeLayout.setBackgroundColor(0xe037373d);
                TextView tv = (TextView) upgradeLayout.findViewById(R.id.tv_dis_1);
                LinearLayout.LayoutParams lltemp = (LinearLayout.LayoutParams) tv.getLayoutParams();
                lltemp.topMargin = getH(800);
                tv.setLayoutParams(lltemp);
                TextView tv1 = (TextView) upgradeLayout.findViewById(R.id.tv_dis_2);
                LinearLayout.LayoutParams lltemp1 = (LinearLayout.LayoutParams) tv1.getLayoutParams();
                lltemp1.topMargin = getH(50);
                tv1.setLayoutParams(lltemp1);
                LinearLayout ll_button = (LinearLayout) upgradeLayout.findViewById(R.id.ll_dis_button);
                LinearLayout.LayoutParams lltemp2 = (LinearLayout.LayoutParams) ll_button.getLayoutParams();
                lltemp2.topMargin = getH(130);
                ll_button.setLayoutParams(lltemp2);
                Button confirm = (Button) upgradeLayout.findViewById(R.id.dis_retry_button);
                LinearLayout.LayoutParams lltemp3 = (LinearLayout.LayoutParams) confirm.getLayoutParams();
                lltemp3.leftMargin = getW(1330);
                lltemp3.width = getW(550);
                lltemp3.height = getH(150);
                confirm.setLayoutParams(lltemp3);
                Button cancel = (Button) upgradeLayout.findViewById(R.id.dis_setting_button);
                LinearLayout.LayoutParams lltemp4 = (LinearLayout.LayoutParams) cancel.getLayoutParams();
                lltemp4.leftMargin = getW(50);
                lltemp4.width = getW(550);
                lltemp4.height = getH(150);
                cancel.setLayoutParams(lltemp4);
                // MATCH_PARENT in both directions with a transparent window background lets the
                // semi-transparent layout cover the whole screen.
                Dialog dialog = new Dialog(ctx, R.style.DialogTheme);
                dialog.setContentView(upgradeLayout);
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.CENTER);
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();
                // Stored statically so the connection-failure broadcast can find its retry button
                // after this call.
                dialogNetDisconnect = dialog;
                Button exitButton = (Button) dialogNetDisconnect.findViewById(R.id.dis_setting_button);
                Button retryButton = (Button) dialogNetDisconnect.findViewById(R.id.dis_retry_button);
                exitButton.setText("退出");
                exitButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                            {
                                dialogNetDisconnect.dismiss();
                                exit();
                            }
                    });
                // This default retry listener reruns the connectivity check; the
                // connection-failure receiver replaces it with one that restarts the download.
                retryButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                            {
                                dialogNetDisconnect.dismiss();
                                dataHandler.sendMessage(Message.obtain(dataHandler, MSG_CHECK_NETWORK_CONNECTIVITY));
                            }
                    });
            }

        /**
         * Starts loading only while the page still exists, and then sets the flag that lets
         * mIAppCallback handle responses.
         */
        private void enterOnlineMode()
            {
                if (ctx != null)
                    {
                        obtainDatas();
                        isWaitingLoading = true;
                    }
            }

        /**
         * Offline mode is the disconnect dialog, shown only while the page still exists.
         */
        private void enterOfflineMode()
            {
                if (ctx != null)
                    {
                        showNetDisconnectDialog(ctx);
                    }
            }

        /**
         * Main-thread dispatcher for button states, visibility, progress, install and status
         * re-checks; it holds the page through a WeakReference and drops messages once the page is
         * gone.
         */
        public class AppDetailHandler extends Handler
            {
                public static final int MSG_INSTALL_APP = 1;
                public static final int MSG_CHANGE_DOWNLOAD_BTN_STATUS = 2;
                public static final int MSG_CHANGE_APP_DETAIL_VISIBILITY = 3;
                public static final int MSG_PROGRESS_INCREMENT = 4;
                public static final int MSG_CHECK_DOWNLOAD_STATUS = 5;

                private WeakReference<AppDetailActivity> mActivityRef;

                AppDetailHandler(AppDetailActivity activity)
                    {
                        mActivityRef = new WeakReference<AppDetailActivity>(activity);
                    }

                @Override
                public void handleMessage(Message msg)
                    {

                        AppDetailActivity activity = mActivityRef.get();
                        if (activity == null)
                            {
                                Config.logi(TAG, "AppDetailHandler activity is null");
                            }
                        else
                            {
                                switch (msg.what)
                                    {

                                        case MSG_INSTALL_APP:
                                            String location = (String) msg.obj;
                                            activity.installApkSilent(location);
                                            break;
                                        case MSG_CHANGE_DOWNLOAD_BTN_STATUS:
                                            // A finished download (2) is shown at once as
                                            // installing (5), which keeps tag 2.
                                            int status = (Integer) msg.obj;
                                            activity.changeBtnStatus(status);
                                            // 下载完成后显示为安装中
                                            if (2 == status)
                                                activity.changeBtnStatus(5);
                                            break;
                                        case MSG_CHANGE_APP_DETAIL_VISIBILITY:
                                            activity.changeVisibility();
                                            break;
                                        case MSG_CHECK_DOWNLOAD_STATUS:
                                            // Re-reads the state from the download table after a
                                            // completion broadcast for this URL.
                                            checkDowloadStatus();
                                            break;
                                        case MSG_PROGRESS_INCREMENT:
                                            int progress = (Integer) msg.obj;
                                            // Progress is expected in the range 0 to 100 to match
                                            // the bar's maximum.
                                            activity.mDownloadProgress.setProgress(progress);
                                            activity.mPercentTV.setText(R.string.downloading);
                                            break;
                                        default:
                                            break;
                                    }
                            }
                    }
            }

        /**
         * Null until the service connects and again after it disconnects or the page is destroyed;
         * every use checks for null first.
         */
        private AppDownloadService.MyBinder mBinder;
        /**
         * On connect, the watcher is registered so the service can report status and progress to
         * this page.
         */
        ServiceConnection mConn = new ServiceConnection()
            {
                @Override
                public void onServiceDisconnected(ComponentName name)
                    {
                        mBinder = null;
                    }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service)
                    {
                        mBinder = (AppDownloadService.MyBinder) service;
                        mBinder.setDownloadWatcher(mWatcher);
                    }
            };
        /**
         * Service callbacks post to mHandler and never touch views directly.
         */
        private AppDownloadService.DownloadWatcher mWatcher = new AppDownloadService.DownloadWatcher()
            {
                @Override
                public void downloadStatusChange(int status, String location)
                    {
                        // A null location keeps the last saved path, so a later status without a
                        // path cannot erase where the APK was stored.
                        if (null != location)
                            mSavePlace = location;
                        mAppLocation = location;
                        // Each status update also reveals the page content, which is how the
                        // not-installed case in showDetail ends its loading view.
                        mHandler.sendMessage(mHandler.obtainMessage(AppDetailHandler.MSG_CHANGE_DOWNLOAD_BTN_STATUS,
                            status));
                        mHandler.sendEmptyMessage(AppDetailHandler.MSG_CHANGE_APP_DETAIL_VISIBILITY);
                    }

                @Override
                public void onProgressChange(int progress)
                    {
                        mHandler.sendMessage(mHandler.obtainMessage(AppDetailHandler.MSG_PROGRESS_INCREMENT, progress));
                    }

            };

        private String mAPKPath = null;

        /**
         * Handles the two requests in sequence: the detail response triggers the URL request, and
         * the URL response stores the URL and MD5 and fills the page.
         */
        private IAppBaseCallback mIAppCallback = new IAppBaseCallback()
            {
                @Override
                public void onProtocolSucceed(IProtocol protocol)
                    {
                        // Responses are handled only while isWaitingLoading is true; onDestroy
                        // clears it so late responses are dropped.
                        if (isWaitingLoading)
                            {
                                if (protocol instanceof GetAppDetail)
                                    {
                                        GetAppDetailData data = ((GetAppDetail) protocol).getData();
                                        getDownloadUrl(data);
                                        Config.logi("chenlm", "onProtocolSucceed if");
                                    }
                                else if (protocol instanceof GetAppDownloadUrl)
                                    {
                                        Config.logi("chenlm", "onProtocolSucceed else if");
                                        GetAppDownloadUrlData data = ((GetAppDownloadUrl) protocol).getData();
                                        if (null == data)
                                            {
                                                Config.logi(TAG, "GetAppDownloadUrlData is null");
                                                exitWithWarm();
                                            }
                                        else
                                            {
                                                // The URL and MD5 must be set before showDetail,
                                                // which passes them to the service's status check.
                                                mDownUrl = data.getDownloadUrl();
                                                md5 = data.getMd5();
                                                showDetail();
                                            }
                                    }
                            }
                    }

                @Override
                public void onProtocolFailed(IProtocol protocol)
                    {
                        if (protocol instanceof GetAppDetail)
                            {
                                Config.logi(TAG, "onProtocolFailed() 获取应用详情数据 服务器响应失败");
                            }
                        else if (protocol instanceof GetAppDownloadUrl)
                            {
                                Config.logi(TAG, "onProtocolFailed() 获取下载url数据 服务器响应失败");
                            }
                        // Any server-side failure of either request closes the page, whatever the
                        // load flag says.
                        exitWithWarm();
                    }

                @Override
                public void onHttpFailed(IProtocol protocol)
                    {
                        if (protocol instanceof GetAppDetail)
                            {
                                Config.logi(TAG, "onHttpFailed() 获取应用详情数据 服务器响应失败");
                            }
                        else if (protocol instanceof GetAppDownloadUrl)
                            {
                                Config.logi(TAG, "onHttpFailed() 获取下载url数据 服务器响应失败");
                            }
                        exitWithWarm();
                    }
            };

        /**
         * Created with the activity, so it runs on the main thread; it handles only the
         * connectivity check.
         */
        public Handler dataHandler = new Handler()
            {
                private HostContactTask.IContactHostCallback callback = new HostContactTask.IContactHostCallback()
                    {
                        @Override
                        public void onContactResult(boolean result)
                            {
                                // The host check result picks online loading or the offline
                                // dialog.
                                if (result)
                                    {
                                        Config.logi("HostContactTask", "enterOnlineMode");
                                        enterOnlineMode();
                                    }
                                else
                                    {
                                        Config.logi("HostContactTask", "enterOfflineMode");
                                        enterOfflineMode();
                                    }
                            }
                    };

                @Override
                public void handleMessage(Message msg)
                    {
                        switch (msg.what)
                            {
                                case MSG_CHECK_NETWORK_CONNECTIVITY:
                                    // With ctx null the page is destroyed and the message is
                                    // dropped.
                                    if (ctx != null)
                                        {
                                            // 有网络时再确认服务器是否可达
                                            if (Utils.isNetworkConnected(ctx))
                                                {
                                                    // The break skips offline mode; the online or
                                                    // offline choice comes later from the callback.
                                                    new HostContactTask(callback).execute(new String[]{RequestUrl.checkUrl});
                                                    break;
                                                }
                                            enterOfflineMode();
                                        }
                                    break;
                                default:
                                    break;
                            }
                    }
            };

        private ImageView mIMG01, mIMG02, mIMG03;

        private TextView mTitleEx, mProperty;
        private FrameLayout mBtnLinLay;

        private ViewPager mScreenshotVPage;

        /**
         * Static and set in onCreate from the launch extra.
         */
        private static boolean startByRecommend = false;

        /**
         * Same as the four-argument form with startByRecommend false.
         */
        public static void launch(Context context, String contentID, int flag)
            {
                launch(context, contentID, flag, false);

            }

        /**
         * Starts this page for one content ID; a flag of -1 means no extra intent flags.
         */
        public static void launch(Context context, String contentID, int flag, boolean startByRecommend2)
            {
                Intent intent = new Intent();
                intent.putExtra("startByRecommend", startByRecommend2);
                intent.setClass(context, AppDetailActivity.class);
                if (flag != -1)
                    {
                        intent.addFlags(flag);
                    }
                intent.putExtra("contentid", contentID);
                context.startActivity(intent);
            }

        /**
         * Remembers the path so the package-added receiver can delete the APK after the install
         * succeeds, then starts the install with INSTALL_REQUESTCODE.
         */
        private void installApkSilent(String apkPath)
            {
                mAPKPath = apkPath;
                InstallHelper helper = new InstallHelper();
                helper.installAPKByPath(this, mAPKPath, INSTALL_REQUESTCODE);
            }

        private BroadcastReceiver mInstallReceiver;

        /**
         * Registers a receiver for package added and removed events with the "package" data
         * scheme, which is needed for these actions to match.
         */
        private void registerInstallReceiver()
            {
                mInstallReceiver = new BroadcastReceiver()
                    {
                        @Override
                        public void onReceive(Context context, Intent intent)
                            {
                                // The data URI looks like "package:com.example.app", so the
                                // scheme-specific part is the package name; events for other
                                // packages are ignored.
                                String packageName = intent.getData().getSchemeSpecificPart();
                                if (!TextUtils.equals(mPackageName, packageName))
                                    {
                                        Config.logi(TAG, "different packageName, unhandler ");
                                    }
                                else
                                    {
                                        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
                                            {
                                                Config.logi("chenlm", "mInstallReceiver");
                                                changeBtnStatus(4); // 应用已安装
                                                // The APK is deleted on a worker thread, and only
                                                // when it was installed through installApkSilent,
                                                // since only that path sets mAPKPath.
                                                if (!TextUtils.isEmpty(mAPKPath))
                                                    {
                                                        new Thread(new Runnable()
                                                            {
                                                                @Override
                                                                public void run()
                                                                    {
                                                                        File file = new File(mAPKPath);
                                                                        if (file.exists())
                                                                            {
                                                                                file.delete();
                                                                            }
                                                                    }
                                                            }).start();
                                                    }

                                            }
                                        else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()))
                                            {
                                                changeBtnStatus(0);
                                            }
                                        // After an install or removal of this package, the service
                                        // drops its record for this URL.
                                        if (mBinder != null)
                                            {
                                                mBinder.deleteAppStatusInDB(mDownUrl);
                                            }
                                    }
                            }
                    };

                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                filter.addDataScheme("package");

                registerReceiver(mInstallReceiver, filter);
            }

        /**
         * Unregister errors are swallowed, so calling this twice or before registering does not
         * throw.
         */
        private void unRegisterInstallReceiver()
            {
                if (mInstallReceiver != null)
                    {
                        try
                            {
                                unregisterReceiver(mInstallReceiver);
                            }
                        catch (Exception e)
                            {
                                // 未注册时忽略
                            }
                    }
            }

        /**
         * These constants name button states 4, 5 and 6, which the code above writes as literals.
         */
        private final int DOWNLOAD_BTN_STATE_RUN = 4;
        private final int DOWNLOAD_BTN_STATE_INSTALLING = 5;
        private final int DOWNLOAD_BTN_STATE_UPDATE = 6;
        /**
         * Request code sent with the install and matched in onActivityResult.
         */
        private final int INSTALL_REQUESTCODE = 5125;
        /**
         * Static, so it is shared by all instances of this page.
         */
        private static boolean isWaitingLoading = false;
        /**
         * Each broadcast carries a download URL in the "data" extra, which is compared with
         * mDownUrl to find out whether it concerns this page.
         */
        private BroadcastReceiver mHttpDownloadReceiver = new BroadcastReceiver()
            {

                @Override
                public void onReceive(final Context context, Intent intent)
                    {
                        final String name = intent.getExtras().getString("data");
                        String action = intent.getAction();

                        // Low storage: the record is deleted on a worker thread and, for this
                        // page's URL, the button shows state -3.
                        if (action.equals("com.download.sizefile"))
                            {
                                Toast.makeText(getApplicationContext(), "下载空间不足,请清理内存空间", Toast.LENGTH_LONG).show();
                                AppDownloadService.updateDownloadMessageCount(context);
                                new Thread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                            {
                                                OtherTools.deleteAppDownloadStatus(name);
                                                if (mDownUrl != null && mDownUrl.equals(name))
                                                    {
                                                        mHandler.sendMessage(mHandler.obtainMessage(
                                                            AppDetailHandler.MSG_CHANGE_DOWNLOAD_BTN_STATUS,
                                                            -3)); // 内存不足
                                                    }
                                            }
                                    }).start();
                            }
                        else if ("com.download.fail.connect".equals(action))
                            {

                                AppDownloadService.updateDownloadMessageCount(context);
                                // Connection failure: the item's name is taken from the first
                                // record with a content ID before the record is deleted, because
                                // it cannot be read afterwards.
                                String PN = null;
                                List<AppItem> applist = OtherTools.queryAppDownloadStatus(name);
                                if (applist != null && applist.size() > 0)
                                    {
                                        for (AppItem app : applist)
                                            {
                                                if (null != app.getContentId())
                                                    {
                                                        PN = app.getName();
                                                        break;
                                                    }
                                            }
                                    }
                                OtherTools.deleteAppDownloadStatus(name);
                                // The dialog appears only when a record existed and the URL is
                                // this page's.
                                if (PN != null && mDownUrl != null)
                                    {
                                        if (mDownUrl.equals(name))
                                            {
                                                showNetDisconnectDialog(context);
                                                Button retryButton = (Button) dialogNetDisconnect
                                                    .findViewById(R.id.dis_retry_button);
                                                // Replaces the retry action set in
                                                // showNetDisconnectDialog: retry re-adds the package
                                                // to the pending list and restarts this download
                                                // instead of rechecking the network.
                                                retryButton.setOnClickListener(new View.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(View v)
                                                            {
                                                                if (dialogNetDisconnect != null)
                                                                    dialogNetDisconnect.dismiss();
                                                                createPackgeNameXml(mPackageName,
                                                                    mContent.getPortraitUrl());
                                                                if (mBinder != null)
                                                                    {
                                                                        mHandler.sendMessage(mHandler.obtainMessage(
                                                                            AppDetailHandler.MSG_CHANGE_DOWNLOAD_BTN_STATUS,
                                                                            1));
                                                                        mBinder.start2Download(
                                                                            mDownUrl,
                                                                            md5,
                                                                            mContent.getContentId(),
                                                                            mContent.getContentName(),
                                                                            mContent.getSize(),
                                                                            mContent.getVersion(),
                                                                            mContent.getPortraitUrl());
                                                                    }
                                                            }
                                                    });
                                            }
                                    }

                            }
                        else if ("com.download.finished".equals(action))
                            {
                                // Completion for this page's URL re-reads the state through
                                // MSG_CHECK_DOWNLOAD_STATUS.
                                String appUrl = intent.getStringExtra("data");
                                if (appUrl.equals(mDownUrl))
                                    mHandler.sendMessage(mHandler.obtainMessage(
                                        AppDetailHandler.MSG_CHECK_DOWNLOAD_STATUS,
                                        "com.download.finished"));
                            }
                    }
            };
        /**
         * Set in onCreate and cleared in onDestroy; several paths treat null as the page having
         * gone away.
         */
        private Context ctx;
        private int pageNum;

        /**
         * Unregisters the download receiver and nulls it, so a second call does nothing.
         */
        private void unregisterReceiver()
            {
                if (null != mHttpDownloadReceiver)
                    {
                        unregisterReceiver(mHttpDownloadReceiver);
                        mHttpDownloadReceiver = null;
                    }
            }

        /**
         * Returns a copy of bitmap with corners rounded by the given radius in pixels and
         * transparent outside them.
         */
        public static Bitmap toRoundCorner(Bitmap bitmap, int pixels)
            {
                Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                if (output != null)
                    {
                        Canvas canvas = new Canvas(output);
                        Paint paint = new Paint();
                        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        final RectF rectF = new RectF(rect);
                        final float roundPx = pixels;
                        paint.setAntiAlias(true);
                        canvas.drawARGB(0, 0, 0, 0);
                        paint.setColor(0xff424242);
                        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
                        // SRC_IN keeps source pixels only where the rounded rectangle was drawn,
                        // so the corners stay transparent.
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        canvas.drawBitmap(bitmap, rect, rect, paint);
                        return output;
                    }
                return output;
            }

        private void installApk(String apkPath)
            {
                String disPath = "file://" + apkPath;
                Uri uri = Uri.parse(disPath);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        /**
         * Pager adapter over a fixed list of views, one page per view; page titles are 1-based.
         */
        public class MyPagerAdapter extends PagerAdapter
            {

                public List<View> mViewList = null;

                public MyPagerAdapter(List<View> inflates)
                    {
                        mViewList = inflates;
                    }

                @Override
                public int getCount()
                    {
                        return mViewList.size();
                    }

                @Override
                public boolean isViewFromObject(View view, Object object)
                    {
                        return view == object;
                    }

                /**
                 * The page view itself is the key object, which is why isViewFromObject compares
                 * by identity.
                 */
                @Override
                public Object instantiateItem(ViewGroup view, int position)
                    {
                        ((ViewPager) view).addView(mViewList.get(position), 0);
                        return mViewList.get(position);
                    }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object)
                    {
                        ((ViewPager) container).removeView(mViewList.get(position));

                    }

                @Override
                public void finishUpdate(ViewGroup container)
                    {
                    }

                @Override
                public CharSequence getPageTitle(int position)
                    {
                        return String.valueOf(position + 1);
                    }

            }

        /**
         * Page change listener that only logs.
         */
        private class PageChangeListener implements ViewPager.OnPageChangeListener
            {

                @Override
                public void onPageScrollStateChanged(int arg0)
                    {
                        Config.logi("chenlm", "onPageScrollStateChanged");
                    }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2)
                    {
                        Config.logi("chenlm", "onPageScrolled");
                    }

                @Override
                public void onPageSelected(int arg0)
                    {
                        Config.logi("chenlm", "onPageSelected arg0" + arg0);
                    }
            }

        /**
         * Design canvas height and width that all layout numbers in this page refer to.
         */
        private static final int LOGOH = 2200;
        private static final int LOGOW = 3840;

        /**
         * Defaults until setupViews replaces them with the ratio of the real screen size to the
         * design canvas.
         */
        private static float ratioH = Config.displayHeight / Config.iconHeight;
        private static float ratioW = Config.displayWidth / Config.iconWidth;

    }
