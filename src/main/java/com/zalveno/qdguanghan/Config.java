/*
 * Holds app-wide constants, the channel identity, layout helpers and switchable logging as static
 * members, and implements IProtocolConfig through a single eagerly built instance.
 * initChannelConfig must run early. It reads the channel asset and recomputes TVCODE, PRE_NAME and
 * baiduTongjiChannel, which hold the default channel values until then. The storage helpers return
 * the internal storage path, which RecentUsedXmlParser builds its backup path from, and a list of
 * removable mount points. uploadDownloadApkInfo hands the singleton to a statistics task.
 */
package com.zalveno.qdguanghan;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.util.Log;

import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.prj.bmtv.protocol.IProtocolConfig;
import com.zalveno.appbase.utils.ServerSetting;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Config implements IProtocolConfig {
	public static final String appPageName = "我的游戏";
	public static final String localAppName = "本地游戏";
	public static final String AliPageName = "淘宝网";
	public static final String RecommandPageName = "推荐页面";
	public static final String baiduTongjiAppKey = "YOUR_BAIDU_TONGJI_APP_KEY";

	public static final String AboutLogoAsset = "file:///android_asset/about_default_wodou.png";
	public static final String DialogOfflineAsset = "file:///android_asset/exit_ad_wodou.png";
	public static final String PlayOfflineAsset = "file:///android_asset/play_ad_vlewo.png";


	public static final String DEFAULT_CHANNEL_NAME = "H5test";
	public static final String RecentUsedXmlName ="RecentUsedPackageName.xml";

	/**
	 * Channel id that TVCODE, PRE_NAME and baiduTongjiChannel are derived from. Until
	 * initChannelConfig runs they hold the default, so PRE_NAME is "H5test_".
	 */
	private static String mChannelString = DEFAULT_CHANNEL_NAME;
	public static String PRE_NAME = mChannelString + "_";
	public static String TVCODE = DEFAULT_CHANNEL_NAME;
	public static String baiduTongjiChannel = DEFAULT_CHANNEL_NAME;
	public static boolean isAccountInitSuccess = false;
	public static final String DOWNLOAD_CONNECT_FAIL = "com.download.fail.connect";
	public static final boolean linkToLocationSetting = true;
	public static final String DONE_FOR_LIEAR_ACTION_NAME = "com.download.done.liear";
	public static final String DONE_ACTION_NAME = "com.download.done";
	public static final String STORAGE_PRE = "current_download_path";
	public static final String STORAGE_PATH_NAME = "current_download_path_name";
	public static final String WAIT_DOWNLOAD_PRE = "wait_download_pre";
	public static final String TVCODE_PRE = "channel_pre";
	public static final String SETTINGS_PRE = "settings_account";
	public static final String TVCODE_ID = "channel_id";
	public static final String DOWNLOAD_LIMIT_PRE = "download_limit_pre";
	public static final String DOWNLOAD_LIMIT_NUM = "download_limit_num";
	public static final String WAIT_DOWNLOAD_LIMIT_NUM = "wait_download_limit_num";
	public static final String WAIT_DOWNLOAD_NUM = "wait_download_num";
	public static final String SPLASHIMG = "splash.jpg";
	public static final int DefaultPageIndex = 1;
	public static final int appPage = 2;
	public static final boolean listWithSearch = true;
	public static final boolean showManagePage = false;
	public static final boolean defaultStartAppPage = false;
	public static final boolean MaskEnabled = false;
	public static final int newUiMode = 1;
	public static final boolean IndicatorWithoutSubMenuClickable = true;
	public static final boolean IndicatorAtBottom = false;
	public static final boolean supportBaiduTongji = true;
	public static final boolean appDetailWithRecommends = true;
	public static final boolean withBigCellGap = true;
	public static final boolean withoutExitAlert = false;
	
	public static final String UPDATED_DOWNLOAD_FINISH = "update_download_finish";//更新下载完成
	public static final String UPDATED_DOWNLOAD_FAILED = "update_download_failed";//更新下载失败
	public static final String UPDATED_SIZE_NOT_AVAILABLE = "update_size_not_available";
	public static final String GAMEXML_PATH = "/storage/emulated/0/GamePackgeName.xml";

	public static final String DOWNLOAD_PATH_SPACEIS_SMALL = "com.download.sizefile";

	public static final int CONVERT_BITMAP = 0;
	public static final int ID_DIALOG1 = 1;
	public static final int DOWNLOAD_CONPLETED = 5;
	public static final int UPDATE_INSTALL_CONPLETED = 6;
	public static final int UPDATE_CONPLETED = 7;


	public static final int APP_INSERT_DOWNLOAD = 1;
	public static final int APP_INSERT_SEARCH = 2;
	public static final int MAIN_EXIT = 11;
    public static final int MAIN_LOAD_DATA = 12;

	public static int displayWidth = 0;
	public static int displayHeight = 0;
	public static int markmanWidth = 1074;
	public static int markmanHeight = 604;
	public static int markmanWidthPPTV = 1919;
	public static int markmanHeightPPTV = 1079;
	public static int iconWidth = 3840;
	public static int iconHeight = 2200;
	public static int currentWaitNum = 0;
	public static int currentDownloadNum = 0;
	public static int maxDownloadingCount = 2;
	public static int maxQueuingCount = 4;

	public static int SPLASH_TYPE = -1;
	public static long upgradeCurrentSize = -1;
	public static long upgradeTotalSize = -1;
	private static boolean isLogEnable = false;

	/**
	 * Created with the class so getInstance never returns null. The constructor is private, so
	 * this is the only instance the class makes.
	 */
	private static Config instance = new Config();

	public static String PKNAME ="com.selrorix.wodou";

	private Config() {

	}

	/**
	 * Must run before anything reads TVCODE, PRE_NAME or baiduTongjiChannel. An empty asset result
	 * falls back to DEFAULT_CHANNEL_NAME, whether the asset is missing, unreadable or blank.
	 */
	public static void initChannelConfig(Application oAppContext){
		String channelid = Config.getFromAssets(oAppContext);
		if(channelid.length() > 0){
			mChannelString = channelid;
		}else{
			mChannelString = Config.DEFAULT_CHANNEL_NAME;
		}
		// mChannelString is set first because each getter reads it. A channel asset containing
		// "abc" yields TVCODE "abc", PRE_NAME "abc_" and baiduTongjiChannel "abc".
		Config.TVCODE = Config.getTVCode();
		Config.PRE_NAME = Config.getPreName();
		Config.baiduTongjiChannel = Config.getBaiduChannel();

		Log.i("qudaohao", mChannelString);
	}

	/**
	 * Reads the "channel" asset as UTF-8 and joins its lines with no separator, so "ab" and "cd"
	 * on two lines become "abcd". On an IOException it returns whatever was read before the
	 * failure, which is empty if the asset could not be opened.
	 */
	public static String getFromAssets(Application oAppContext) {
		String Result = "";
		try {
			InputStream inputStream = oAppContext.getResources().getAssets().open("channel");
			InputStreamReader inputStreamReader = null;
			inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
			BufferedReader reader = new BufferedReader(inputStreamReader);
			String line;
			while ((line = reader.readLine()) != null) {
				Result += line;
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return Result;
	}

	public static String getTVCode() {
		return mChannelString;
	}

	public static String getPreName() {
		return Config.getTVCode() + "_";
	}

	public static String getBaiduChannel() {
		return Config.getTVCode();
	}

	/** The factor that turns a text size read in pixels into the sp that setTextSize takes. */
	public static float getTextRate() {
		// With a scaledDensity of 2 this returns 0.5, so a 30 px size becomes 15 sp.
		return 1f / Resources.getSystem().getDisplayMetrics().scaledDensity;
	}

	/*
	 * 按比例缩放高度
	 */
	public static int getH(int h, float ratioH) {
		// The cast truncates toward zero: getH(100, 0.333f) gives 33, not 33.3.
		return (int) (h * ratioH);
	}

	/*
	 * 按比例缩放宽度
	 */
	public static int getW(int w, float ratioW) {
		return (int) (w * ratioW);
	}

	public static Config getInstance() {
		return instance;
	}

	/**
	 * isLogEnable is private and only set at its declaration, so these five wrappers print nothing
	 * unless that initializer is changed.
	 */
	public static void loge(String logName, String logContext) {
		if (isLogEnable) {
			Log.e(logName, logContext);
		}
	}

	public static void logi(String logName, String logContext) {
		if (isLogEnable) {
			Log.i(logName, logContext);
		}
	}

	public static void logv(String logName, String logContext) {
		if (isLogEnable) {
			Log.v(logName, logContext);
		}
	}

	public static void logd(String logName, String logContext) {
		if (isLogEnable) {
			Log.d(logName, logContext);
		}
	}

	public static void logw(String logName, String logContext) {
		if (isLogEnable) {
			Log.w(logName, logContext);
		}
	}

	@Override
	public String getProtocolUrl() {
		// The returned address is whatever ServerSetting.url produces for this base action
		// endpoint.
		return ServerSetting.url("https://api-test.example/tvservice/action.do");
	}

	public static String getCheckUrl(){
		return ServerSetting.url("http://api-test.example/null.html");
	}


	/**
	 * 返回内部存储区路径
	 */
	public static String getInternalSDcardpath() {
		File f = Environment.getExternalStorageDirectory();
		return f.getAbsolutePath();
	}

	/**
	 * 获取外置可移动路径
	 */
	public static String getExPathForU() {
		String usb = new String();

		List<String> localMounts = new ArrayList<String>();
		try {
			// Runs the shell mount command and takes the second space-separated column of each
			// kept line as a mount point.
			Process proc = Runtime.getRuntime().exec("mount");
			InputStream is = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				// Lines mentioning secure or asec are skipped first. Of the rest, only lines
				// containing fat or fuse are kept, with fat tested first. For "/dev/sda1 /mnt/usb
				// vfat rw" the kept path is "/mnt/usb".
				if (line.contains("secure"))
					continue;
				if (line.contains("asec"))
					continue;
				if (line.contains("fat"))
				{
					String columns[] = line.split(" ");
					if (columns != null && columns.length > 1)
					{
						localMounts.add(columns[1]);
					}
				}
				else if (line.contains("fuse"))
				{
					String columns[] = line.split(" ");
					if (columns != null && columns.length > 1)
					{
						localMounts.add(columns[1]);
					}
				}
			}

			br.close();
			proc.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String extFile = getInternalSDcardpath();
		// Walks backwards so that removing an entry does not shift the indexes still to be
		// visited. Any mount point containing the internal storage path is dropped, which also
		// drops its subpaths.
		for (int i = localMounts.size() - 1; i >= 0; i--) {
			if (localMounts.get(i).contains(extFile)) {
				localMounts.remove(i);
			}
		}
		// Each path is followed by a newline, including the last. One mount gives "/mnt/usb\n" and
		// none gives an empty string.
		for (int i = 0; i < localMounts.size(); i++) {
			usb += (localMounts.get(i) + "\n");
		}
		return usb;
	}
	/**
	 * 上报APP下载、卸载等相关操作
	 */
	public static void uploadDownloadApkInfo(final Context context,
                                            final String contentID, final String oper_type){
		// The statistics task gets the singleton as its protocol config, a null third argument to
		// with, and a null handler for execute.
		AppBaseHandler handler = null;
		new TongjiDownloadStatus(context,getInstance()).with(
                contentID,
                oper_type,
                null).execute(handler);
    }
}
