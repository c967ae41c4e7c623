/*
 * Launches the main activity of the package named in the intent, then closes itself. In onCreate,
 * a Timer posts DELAY_LAUNCH to mHandler after 500 ms. Handling that message starts the package's
 * launch intent and arms a second 500 ms Timer, whose DELAY_EXIT message finishes this activity.
 */
package com.zalveno.qdguanghan.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selrorix.wodou.R;

import java.util.Timer;
import java.util.TimerTask;

public class FallActivity extends ActivityBase {

    public static String TAG = "FallActivity";

    public static final int DELAY_LAUNCH = 1;
    public static final int DELAY_EXIT = 2;

    private String pkgName;
    private String activityName;
    /**
     * Timer tasks run on a background thread, so they only post messages here. The launch and the
     * finish then run on the main thread, which created this handler.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DELAY_LAUNCH:
                openTargetActivity();

                final Timer timer2 = new Timer();
                timer2.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(DELAY_EXIT);
                        // Each Timer cancels itself after its single run, so its thread ends.
                        timer2.cancel();
                    }

                }, 500);
                break;
            case DELAY_EXIT:
                finish();
                break;
            default:
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        pkgName = i.getStringExtra("pkgName");
        activityName = i.getStringExtra("activityName");

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(DELAY_LAUNCH);
                timer.cancel();
            }

        }, 500);
    }

    private void openTargetActivity() {

        PackageManager pm = getPackageManager();
        try {
        	// The launch intent is null when the package has no launcher entry or is not
        	// installed. Then nothing starts and no toast appears, but the screen still closes
        	// after the second delay.
        	Intent launchIntent = pm.getLaunchIntentForPackage(pkgName);
            if (launchIntent != null) {
            	// NEW_TASK opens the other app in its own task rather than inside this one.
            	launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launchIntent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(
                    this, R.string.activity_not_found,
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (SecurityException e) {
            Toast.makeText(
                    this, R.string.activity_not_found,
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
