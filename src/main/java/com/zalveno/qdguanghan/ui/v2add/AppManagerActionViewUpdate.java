/*
 * Shows one installed application that has an update, with a button that downloads the update and
 * then installs it, and a progress bar while the download runs. setAppInfo reads the stored
 * download state and save path for the package from UpdateSqlHelper, picks the view for that
 * state, wires the button and starts a polling thread. Once a second the thread reads the total
 * length and the per-part byte counts from the same helper. Through the given handler it posts
 * rewind, which redraws the percentage, and rewindDone, which switches to the install view and
 * sets state to 1. setUpdateContent must supply the content before a click queues a download,
 * because the click reads its id and package name.
 */
package com.zalveno.qdguanghan.ui.v2add;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalveno.appbase.app.AppManager;
import com.zalveno.appbase.prj.bmtv.model.BatchCheckUpdateData;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.activity.AppManagerActivity;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.selrorix.wodou.R;

import java.io.File;
import java.text.DecimalFormat;

import net.wellenia.updatenew.UpdateSqlHelper;

public class AppManagerActionViewUpdate extends LinearLayout implements OnChildViewSelectedListener {

    /**
     * Used when the row is built from code; the two-argument constructor does all the inflating
     * and sizing.
     */
    public AppManagerActionViewUpdate(Context context) {
        this(context, null);
        this.context = context;
    }

    public AppManagerActionViewUpdate(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Display-to-design ratios; each Config.getW or getH call below gets a design value, such
        // as 64 for the icon, and one of these ratios.
        ratioH = (float)Config.displayHeight / (float)Config.markmanHeight;
        ratioW = (float)Config.displayWidth / (float)Config.markmanWidth;
        LayoutInflater.from(context).inflate(R.layout.update_manager_item, this, true);

        packageIcon = (ImageView)findViewById(R.id.package_icon);
        LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) packageIcon.getLayoutParams();
        lllp.width = Config.getW(64, ratioW);
        lllp.height = Config.getH(64, ratioH);
        packageIcon.setLayoutParams(lllp);
        packageName = (TextView)findViewById(R.id.update_package_name);
        packageSize = (TextView)findViewById(R.id.update_package_size);
        packageVersion = (TextView)findViewById(R.id.update_package_version);

        updateTitle = (TextView)findViewById(R.id.update_title);
        updatelogo = (ImageView)findViewById(R.id.update_logo);
        LinearLayout.LayoutParams lllp1 = (LinearLayout.LayoutParams) updatelogo.getLayoutParams();
        lllp1.width = Config.getW(35, ratioW);
        lllp1.height = Config.getH(35, ratioH);
        lllp1.bottomMargin = Config.getH(5, ratioH);
        updatelogo.setLayoutParams(lllp1);

        faButtonLayout = (FrameLayout)findViewById(R.id.update_button);
        progressRelative = (RelativeLayout)findViewById(R.id.update_progress_layout);
        updateBar = (ProgressBar)findViewById(R.id.update_progressBar); 
        updateBarTx = (TextView)findViewById(R.id.update_progress_percent_tx);
        RelativeLayout.LayoutParams updateBarParams = (RelativeLayout.LayoutParams) updateBar.getLayoutParams();
        updateBarParams.height = Config.getH(10,ratioH);
        updateBarParams.bottomMargin = Config.getH(12,ratioH);
        updateBar.setLayoutParams(updateBarParams);
        LinearLayout.LayoutParams faButtonLayoutParams = (LayoutParams) faButtonLayout.getLayoutParams();
        faButtonLayoutParams.height = Config.getH(88,ratioH);
        faButtonLayout.setLayoutParams(faButtonLayoutParams);
        this.context = context;
    }

    private ImageView packageIcon;
    private TextView packageName;
    private TextView packageSize;
    private TextView packageVersion;
    private LinearLayout updateLinear;
    private TextView updateTitle;
    private ImageView updatelogo;
    private FrameLayout faButtonLayout;
    private RelativeLayout progressRelative;
    private ProgressBar updateBar;
    private TextView updateBarTx;
    private Context context;
    /**
     * The polling thread reads this package name, so it must be set before initQueryThread runs;
     * setAppInfo ensures this by starting the thread last.
     */
    private ApplicationInfoEx appInfo = null;
    private UpdateSqlHelper dbHelper;
    private Handler handler;
    private BatchCheckUpdateData.Content content = null;
    private long progress = -1;
    private float ratioH = 0;
    private float ratioW = 0;
    private QueryThread mQueryThread;
    /**
     * Download state from the helper: 0 shows the progress view, 1 with an existing file shows the
     * install view, and any other value, including -1 for a missing file, lets a click queue a new
     * download.
     */
    int state;
    /**
     * Cleared by rewindDone on the handler's thread and read by the polling loop on its own
     * thread, hence volatile.
     */
    volatile boolean mIsContinue = true;
    /**
     * Written by the polling thread and read by rewind on the handler's thread; totalSize starts
     * at -1, so the poller keeps asking for the length until the helper gives a positive value.
     */
    volatile long sofarSize;
    volatile long totalSize = -1;
    int alreadyUpdateProcess;
    String savePath;
    private boolean firstFlag = true;

    public void setAppInfo(ApplicationInfoEx appInfo, Handler handler, UpdateSqlHelper dbHelper) {
        this.appInfo = appInfo;
        this.handler = handler;
        this.dbHelper= dbHelper;

        packageIcon.setImageDrawable(appInfo.getInfo().loadIcon(getContext().getPackageManager()));
        packageName.setText(appInfo.getInfo().loadLabel(getContext().getPackageManager()));
        long lsize = AppManager.getPublicSourceSize(getContext(), appInfo.getInfo());

        DecimalFormat df = new DecimalFormat("######0.00");
        String size = df.format(lsize/1024.0/1024.0) + "M";

        packageSize.setText(context.getResources().getString(R.string.size) + " " + size);
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(appInfo.getInfo().packageName, 0);
            packageVersion.setText(context.getResources().getString(R.string.version) + " " + pkg.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Sets the first label from the state carried in ApplicationInfoEx; the download state
        // read below can then override it.
        if (appInfo.getUpdateState() == ApplicationInfoEx.NO_UPDATING){
            updateTitle.setText(getResources().getString(R.string.app_update));
        } else if (appInfo.getUpdateState() == ApplicationInfoEx.IS_UPDATING){
            updateTitle.setText(getResources().getString(R.string.app_update_now));
            faButtonLayout.setClickable(false);
            progressRelative.setVisibility(View.VISIBLE);
            updatelogo.setVisibility(View.GONE);
        } else if (appInfo.getUpdateState() == ApplicationInfoEx.IS_UPDATED){

        }

        
        state = dbHelper.getDownloadState(appInfo.getInfo().packageName);
        savePath = dbHelper.getDownloadPath(appInfo.getInfo().packageName);
        Config.logi("qiujy", "state = dbHelper = " + state);
        // State 0 means a download is running, so the progress view is shown and the poller fills
        // it in.
        if ( state == 0 ) {
            changeViewStatus();
        } else if (state == 1) {
            // State 1 means the download finished, but the file may since have been removed; only
            // an existing file gives the install view.
            File file = new File( savePath );
            if (file.exists()) {
                progressRelative.setVisibility(View.INVISIBLE);
                updatelogo.setVisibility(View.VISIBLE);
                updatelogo.setImageDrawable(getResources().getDrawable(R.drawable.manager_install_gray));
                updateTitle.setText(getResources().getString(R.string.app_update_finish));
                faButtonLayout.setClickable(true);
            }else {
                // Without the file, the record is deleted off the UI thread, and state -1 makes
                // the next click start a fresh download.
                state = -1;
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        dbHelper.delete(appInfo.getInfo().packageName);
                    }
                }).start();
            }
        }
        
        faButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads state when it happens, so once changeViewStatusDone sets state
                // to 1 the same button installs instead; while state is 0 a click only logs.
                if (state == 1) {
                    installApk(savePath);
                } else if (state != 0) {
                    AppManagerActivity.LocalAppDownloadManager manager = AppManagerActivity.LocalAppDownloadManager.getInstance(getContext());
                    // content must have been set through setUpdateContent; its id and package name
                    // tell the download manager what to fetch.
                    manager.enqueue(content.getContentId(),content.getPackageName());
                    changeViewStatus();
                }
                Config.logi("qiujy", "onDownloadProgress setOnClickListener");
            }
        });
        faButtonLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // State 1 uses the install drawables and every other state uses the refresh
                // drawables; focus picks the highlighted or the plain variant.
                if(state == 1){
                    if(hasFocus){
                        updateTitle.setTextColor(Color.parseColor("#FFBA35"));
                        updatelogo.setImageDrawable(getResources().getDrawable(R.drawable.manager_install_focus));
                    }else{
                        updateTitle.setTextColor(Color.parseColor("#CECECE"));
                        updatelogo.setImageDrawable(getResources().getDrawable(R.drawable.manager_install_gray));
                    }
                } 
                else {
                    if(hasFocus){
                        updateTitle.setTextColor(Color.parseColor("#FFBA35"));
                        updatelogo.setImageDrawable(getResources().getDrawable(R.drawable.refresh_focused));
                    }else{
                        updateTitle.setTextColor(Color.parseColor("#CECECE"));
                        updatelogo.setImageDrawable(getResources().getDrawable(R.drawable.refresh_default));
                    }
                }
            }
        });
        // Starts the poller only after appInfo, handler and dbHelper are stored, because its loop
        // reads all three.
        initQueryThread();
    }

    @Override
    public void OnChildViewSelected(View child, boolean selected) {
    }

    public void setUpdateContent(BatchCheckUpdateData.Content content) {
        this.content = content;
    }

    public BatchCheckUpdateData.Content getUpdateContent() {
        return this.content;
    }

    /**
     * Returns false when no content is set; otherwise the result comes from comparing the
     * content's version with the installed ApplicationInfo.
     */
    private boolean shouldShow() {
        if (content == null) {
            return false;
        } else {
            return content.compareVersionWith(getContext(),appInfo.getInfo());
        }
    }
    
    private void initQueryThread() {
        // Allows one poller per view; onDetachedFromWindow clears the reference so that a later
        // setAppInfo can start another.
        if(mQueryThread == null) {
            mQueryThread = new QueryThread();
            mQueryThread.start();
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The next setAppInfo starts a new polling thread.
        if (mQueryThread != null) {
            mQueryThread.interrupt();
            mQueryThread = null;
        }
    }

    // Polls the download progress once a second until the download completes.
    class QueryThread extends Thread {

        /**
         * Per-part byte counts from the helper, summed on each pass into sofarSize; a null array
         * counts as 0 bytes.
         */
        int [] sofarSizeNum;
        public void run() {
            while(mIsContinue){
                long sum = 0;
                if ( totalSize <= 0 ) {
                    totalSize = dbHelper.getFileContentLength(appInfo.getInfo().packageName);
                }
                
                // For example, parts [500, 700] sum to 1200; with a totalSize of 2000, rewind then
                // shows 60%.
                sofarSizeNum = dbHelper.getProcessArray(appInfo.getInfo().packageName);
                if (sofarSizeNum != null) {
                    for (int sofarper: sofarSizeNum) {
                        sum = sum + sofarper;
                    }
                }
                sofarSize = sum;

                // Progress is posted only once the total is known, which also keeps rewind from
                // dividing by zero.
                if ( sofarSize >= 0 && totalSize > 0) {
                    handler.post(rewind);
                }

                // The download counts as done only when the summed bytes equal the total exactly;
                // after rewindDone the loop sleeps once more and then sees mIsContinue false.
                if (sofarSize == totalSize && totalSize > 0) {
                    handler.post(rewindDone);
                }

                try {
                    // Polls once a second. An interrupt, sent when the view leaves its window, ends
                    // the loop.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                
            }
        }
    }
    
    /**
     * Runs on the handler's thread and touches views, so the handler must belong to the thread
     * that owns them. The product is computed in long before the int cast, so a 1,500,000,000-byte
     * count times 100 does not overflow.
     */
    Runnable rewind = new Runnable() {         
        @Override
        public void run() {           
            int pro = (int) (sofarSize*100/totalSize);
            updateBar.setProgress(pro);
            updateBarTx.setText(String.valueOf(Math.max(0, pro))+"%");
        }
    };

    /**
     * Stops the polling loop and switches the row to the finished view, all on the handler's
     * thread.
     */
    Runnable rewindDone = new Runnable() {
        @Override
        public void run() {
            mIsContinue = false;
            changeViewStatusDone();
        }
    };
    
    /**
     * Only changes the views; it leaves state as it is.
     */
    public void changeViewStatus() {
        updateTitle.setText(getResources().getString(R.string.app_update_now));
        faButtonLayout.setClickable(false);
        progressRelative.setVisibility(View.VISIBLE);
        updatelogo.setVisibility(View.GONE);
    }
    
    /**
     * Sets state to 1 and reads savePath again, so the next click installs the file that just
     * finished downloading.
     */
    public void changeViewStatusDone() {
        progressRelative.setVisibility(View.INVISIBLE);
        updatelogo.setVisibility(View.VISIBLE);
        updatelogo.setImageDrawable(getResources().getDrawable(R.drawable.manager_install_focus));
        updateTitle.setText(getResources().getString(R.string.app_update_finish));
        faButtonLayout.setClickable(true);
        
        state = 1;
        savePath = dbHelper.getDownloadPath(appInfo.getInfo().packageName);
    }
    
    private void installApk(String apkPath) {
        String path = "file://" + apkPath;
        Uri uri = Uri.parse(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
