/*
 * Shows an about screen for a TV app. The activity scales layout sizes to the display, adds a
 * fragment that lists device and network details next to matching labels, and asks for the about
 * page half a second after creation. The ratio fields set in onCreate are static so that the
 * nested fragment can size its image through getW and getH, and those give real sizes only after
 * onCreate has run. Three quick presses of the center or Enter key clear both Volley caches.
 */
package com.zalveno.qdguanghan.activity;

import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dataeye.channel.tv.DCChannelAgent;
import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.bmtv.model.GetAboutHtmlData;
import com.zalveno.appbase.prj.bmtv.protocol.GetAboutHtml;
import com.zalveno.appbase.utils.NetUtils;
import com.zalveno.appbase.volley.VolleyClient;
import com.zalveno.qdguanghan.Config;
import com.selrorix.wodou.R;

import java.util.Timer;
import java.util.TimerTask;

public class AboutActivity extends ActivityBase implements IAppBaseCallback {

	/**
	 * Built around this activity as its callback and handed to the about-page request in
	 * doGetAboutHtml.
	 */
	private AppBaseHandler handler;
	/**
	 * Non-daemon timer that fires the single delayed about-page request.
	 */
	private Timer timer1 = new Timer ();
	/**
	 * Static so the nested static fragment can reach the image it sizes; it holds the view of the
	 * most recently created fragment.
	 */
	private static ImageView webView;
	/**
	 * Counts center and Enter presses toward the cache-clearing gesture; it is reset on the third
	 * press or by the 2 s timer tasks.
	 */
	private int enterKeyCounter = 0;

	/**
	 * Reference design size: every size passed to getW and getH is given in 1920x1080 units.
	 */
	private static int iconWidth = 1920;
	private static int iconHeight = 1080;
	/**
	 * Display-to-design scale factors, zero until onCreate computes them.
	 */
	private static float ratioH = 0;
	private static float ratioW = 0;
	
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remove titlebar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The layout must be set first because the fragment below is added into its container
		// view.
		setContentView(R.layout.activity_about);
		//*******************************************
		//设置屏幕仿分辨率
		ratioH = (float) Config.displayHeight / iconHeight;
		// The float cast keeps the fraction, so on a 1280x720 display both ratios come out near
		// 0.667 instead of 0.
		ratioW = (float) Config.displayWidth / iconWidth;
		//*******************************************

		if (savedInstanceState == null) {
			// Only on first creation: after a restore the fragment manager re-creates the saved
			// fragment itself, so adding it here would give a second copy.
			getFragmentManager().beginTransaction()
			.add(R.id.container, new PlaceholderFragment()).commit();
		}

		handler = new AppBaseHandler(this);

		// The request runs on the timer's background thread 500 ms after creation, not on the UI
		// thread.
		TimerTask task1 = new TimerTask() {
			public void run() {
				doGetAboutHtml();
			}
		};	    
		timer1.schedule (task1, 500);		
	}
	
	/**
	 * Scales a design-unit size to pixels and truncates: getW(300) on a 1280-wide display gives
	 * 200, and getH(130) on a 720-high one gives 86.
	 */
	private static int getW(int i){
		return (int) (ratioW*i);
	}
	private static int getH(int i){
		return (int) (ratioH*i);
	}
	
	/**
	 * Daemon timer used only for the key-counter resets, separate from timer1.
	 */
	Timer timer = new Timer(true);
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent metaState) {
        // Three presses of the center key or Enter clear both Volley caches. Each press
        // schedules its own reset 2 s later and none is cancelled, so the third press must land
        // within 2 s of the first.
        if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER){
            enterKeyCounter ++;
            // The third press consumes the key, so the superclass never sees it; earlier presses
            // fall through to super.onKeyDown.
            if(3 <= enterKeyCounter){
            	enterKeyCounter = 0;
				VolleyClient.getInstance().clearCache();
        		com.zalveno.tvui.volley.VolleyClient.getInstance().clearCache();
                Toast.makeText(this, "缓存已清除！请退出应用后，重新进入。", Toast.LENGTH_SHORT).show();
                return true;
            }
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                	enterKeyCounter = 0;
                }
            };
            timer.schedule(task, 2000);
        }
        return super.onKeyDown(keyCode, metaState);
    }

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Inflated without attaching; the fragment manager attaches the returned root to
			// container.
			View rootView = inflater.inflate(R.layout.fragment_about,
					container, false);

			TextView tv = (TextView) rootView.findViewById(R.id.title);
			tv.setText("关于["
					+ this.getActivity().getResources()
							.getString(R.string.app_name) + "]");

			// Labels and values go into two separate columns, and their rows line up only because
			// addSysInfoTitle and addSysInfo add entries in the same order.
			ViewGroup llTitle = (ViewGroup) rootView
					.findViewById(R.id.infoListTitle);
			addSysInfoTitle(llTitle);

			ViewGroup ll = (ViewGroup) rootView.findViewById(R.id.infoList);
			addSysInfo(ll);
			
			//设置图片的位置和大小
			webView = (ImageView) rootView.findViewById(R.id.webview);
			// Replaces the layout's size with design units 300x130 scaled to the screen; the cast
			// expects the image to sit in a LinearLayout.
			LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) webView.getLayoutParams();
			lllp.width = getW(300);
			lllp.height =getH(130);
			webView.setLayoutParams(lllp);

			return rootView;
		}

		/**
		 * Nine labels, in the same order as the nine values in addSysInfo, so adding or moving a
		 * row means changing both methods.
		 */
		private void addSysInfoTitle(ViewGroup root) {

			root.addView(createInfoEntryTitle("软件版本："));
			root.addView(createInfoEntryTitle("用户ID："));
			root.addView(createInfoEntryTitle("设备型号："));
			root.addView(createInfoEntryTitle("芯片型号："));
			root.addView(createInfoEntryTitle("系统版本："));
			root.addView(createInfoEntryTitle("固件版本："));
			root.addView(createInfoEntryTitle("有线MAC："));
			root.addView(createInfoEntryTitle("无线MAC："));
			root.addView(createInfoEntryTitle("IP地址："));
		}

		private void addSysInfo(ViewGroup root) {
			Resources res = getActivity().getResources();
			PackageManager pm = getActivity().getPackageManager();
			PackageInfo pInfo = null;
			try
			{
				// Looks up this app's own package to read its version name.
				pInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}

			// The version line joins the app name and the version name with a space.
			root.addView(createInfoEntry(res.getString(R.string.app_name) + " " + pInfo.versionName));
			root.addView(createInfoEntry(Wellenia.getInstance().getTVID()));
			root.addView(createInfoEntry(Build.MODEL));
			root.addView(createInfoEntry(Build.DEVICE));
			root.addView(createInfoEntry(Build.VERSION.RELEASE));
			root.addView(createInfoEntry(Build.VERSION.INCREMENTAL));
			// MAC addresses are read by interface name, wired first and then wireless.
			root.addView(createInfoEntry(NetUtils.getMACAddress("eth0")));
			root.addView(createInfoEntry(NetUtils.getMACAddress("wlan0")));
			root.addView(createInfoEntry(NetUtils.getIPAddress(true)));
		}
		
		/**
		 * Returns str with an opaque blue foreground span over characters 0 up to end, with end
		 * excluded; SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge uncolored.
		 */
		private SpannableStringBuilder resetSubStrColor(String str, int end){
			SpannableStringBuilder mSpannable = new SpannableStringBuilder(str);
			ForegroundColorSpan BuleSpan = new ForegroundColorSpan(Color.argb(255,61,102,204));
			mSpannable.setSpan(BuleSpan, 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return mSpannable;
		}

		/**
		 * Inflating with a null parent drops the item root's layout_ attributes, so addView gives
		 * the entry the parent's default layout params.
		 */
		private View createInfoEntryTitle(String string) {
			LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
			View convertView = layoutInflater.inflate(R.layout.fragment_about_text_item_title, null);
			TextView tv = (TextView) convertView
					.findViewById(R.id.about_text_item);
			tv.setText(string);

			return tv;
		}

		/**
		 * Same as createInfoEntryTitle but uses the value item layout.
		 */
		private View createInfoEntry(String string) {
			LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
			View convertView = layoutInflater.inflate(R.layout.fragment_about_text_item, null);
			TextView tv = (TextView) convertView
					.findViewById(R.id.about_text_item);
			tv.setText(string);

			return tv;
		}

	} // END PlaceholderFragment

	/**
	 * Uses the base context and the shared Config instance; the handler passed in wraps this
	 * activity as its callback.
	 */
	private void doGetAboutHtml() {
		new GetAboutHtml(getBaseContext(), Config.getInstance())
				.execute(handler);
	}

	@Override
	public void onProtocolSucceed(IProtocol protocol) {
		if (protocol instanceof GetAboutHtml) {
			GetAboutHtml getAboutHtml = (GetAboutHtml) protocol;
			GetAboutHtmlData data = getAboutHtml.getData();
			String url = data.getAboutUrl();
			
			if (null != url) {
				if (!"".equals(url)) {
				}
			}
		}

	}

	@Override
	public void onProtocolFailed(IProtocol protocol) {
	}

	@Override
	public void onHttpFailed(IProtocol protocol) {
	}

} // END AboutActivity
