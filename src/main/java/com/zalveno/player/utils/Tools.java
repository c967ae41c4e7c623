/*
 * Collects helpers used across the player: logging with a default tag, encryption through
 * ThreeDESCode and key padding, network checks, an authentication-expiry test, APK install, and
 * strings for the current or previous day and month. Each date helper builds a fresh Calendar.
 * Several of them rely on its lenient rollover when an hour or month is set one below its range.
 */
package com.zalveno.player.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.dalnolio.wasutv4ics.utils.ThreeDESCode;
import com.zalveno.qdguanghan.Config;
import com.zalveno.tvui.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Tools {

	private static final String TAG = "Tools";
	private static final boolean LOG_LEVEL = true;

	public static void log(String msg){
		log("WasuAliPlayer", msg);
	}

	public static void log(String tag, String msg){
		log(tag, msg, false);
	}

	/**
	 * A null or empty tag falls back to WasuAliPlayer.
	 */
	public static void log(String tag, String msg, boolean must){
		if(must){
			Config.logd(tag == null || "".equals(tag) ? "WasuAliPlayer" : tag, msg);
		}else{
			Config.logd(tag == null || "".equals(tag) ? "WasuAliPlayer" : tag, msg);
		}
	}

	/**
	 * Right-pads key with '0' to 24 characters, so a 20-char key gains four zeros; a key of 24 or
	 * more is returned unchanged.
	 */
	public static String getEnoughKey(String key) {
		int len = 24 - key.length();
		for (int i = len; i > 0; i--) {
			key = key + "0";
		}
		return key;
	}

	/**
	 * Any exception from the cipher is printed, and an empty string is returned instead of
	 * throwing.
	 */
	public static String doEncrypt(String encryptStr, String key) {
		String encrptData = "";
		try {
			encrptData = ThreeDESCode.encryptThreeDESECB(encryptStr, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrptData;
	}
	
	/**
	 * 判断网络连接状态
	 * @param context
	 * @return
	 */
	public static boolean checkNetwork(Context context) {
		// Returns true as soon as any reported network is CONNECTED; a missing service or no
		// networks gives false.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] infoList = cm.getAllNetworkInfo();
			if (infoList != null && infoList.length > 0)
				for (int i = 0; i < infoList.length; i++) {
					NetworkInfo info = infoList[i];
					if (NetworkInfo.State.CONNECTED == info.getState()) {
						return true;
					}
				}
		}
		return false;
	}

	/**
	 * 调用设置里面无线设置网络
	 * @param context
	 */
	public static void openNetworkUseage(Context context) {
		context.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
	}
	
	
	/**
	 * 判断加密认证是否超过2小时
	 * @param c
	 * @return true 需要认证 ; false 不需要认证
	 */
	public static boolean isDoAuth(Context c){
		// Authentication is needed unless the stored flag is set and the stored time is at most
		// 7200000 ms (2 hours) old; 90 minutes later gives false, 121 minutes gives true.
		boolean isDoAuth = true;
		boolean isEncryptAuth = DataUtils.loadEncryptAuthFlag(c);
		if(isEncryptAuth){
			long authTimeLong = System.currentTimeMillis() - DataUtils.loadEncryptAuthtime(c);
			Tools.log("WasuAliPlayer",TAG + " 距离上次认证时间 "+     authTimeLong/1000/60 + " 分钟");
			if(authTimeLong<=7200000L){
				isDoAuth = false;
			}
		}
		return isDoAuth;
	}
	

	public static float getPixelFromDpi(Context context, float dpi) {
		return UIUtils.getPixelFromDpi(context, dpi);
	}

	
	public static String getCurrentMonth(){
		// Month without a leading zero followed by 月, such as 3月 for March.
		SimpleDateFormat formatter   =   new   SimpleDateFormat   ("M月"); 
		Date curDate   =   new   Date(System.currentTimeMillis());
		String   curMonth = formatter.format(curDate);  
		return curMonth;
		 		
	}
	
	public static int getCurrentDay(){
		int day = -1;
		Calendar calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DATE);
		calendar.clear();
		return day;
	}
	
	public static String getDayBefore() {
		SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("d"); 
		Date   curDate   =   new   Date(System.currentTimeMillis());
		String   curDay=formatter.format(curDate); 
		// On the 1st the previous day is the last day of the previous month; otherwise it is today
		// minus one, so the 15th gives 14日.
		int dayBefore = Integer.parseInt(curDay) == 1 ? getLastDayOfLastMonth() : Integer.parseInt(curDay) - 1;
		 String lastMonth = String.valueOf(dayBefore).concat("日"); 
		 return lastMonth;
	}
	
	public static String getCurrentTime(){
		// Fourteen digits: year, month, day, hour, minute, second.
		SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyyMMddHHmmss"); 
		Date curDate   =   new   Date(System.currentTimeMillis());
		String   curTime = formatter.format(curDate);  
		return curTime;
	}
	
	/**
	 * whether today is January 1st.
	 */
	public static boolean isTheFirstDayOfTheYear(){
		boolean isJanuary = false;
		Calendar calendar = Calendar.getInstance();
		int currentMonth = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.clear();
		if(currentMonth == 0 && day == 1)
			isJanuary = true;
		return isJanuary;
	}
	
	/**
	 * get the last day of the last month.
	 * @return
	 */
	private static int getLastDayOfLastMonth(){
		int day = -1;
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		calendar.set(Calendar.MONTH, month - 1);
		day =calendar.getActualMaximum(Calendar.DATE); 
		calendar.clear();
		return day;
	}
	
	/**
	 * judge currentMonth whether is the first  day of the month 
	 * @return
	 */
	private static boolean isTheFirstDayOfTheMonth(){
		boolean isFirstDayOfTheMonth = false;
		Calendar calendar = Calendar.getInstance();
		int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.clear();
		if(currentDay == 1)
			isFirstDayOfTheMonth = true;
		return isFirstDayOfTheMonth;
	}
	
	/**
	 * judge today
	 * @return
	 */
	private static int getToday(){
		int day = -1;
		Calendar calendar = Calendar.getInstance();
		day = calendar.get(Calendar.DATE);
		calendar.clear();
		return day;
	}
	
	private static int getTheCurrentMonth(){
		Calendar calendar = Calendar.getInstance();
		int currentMonth = calendar.get(Calendar.MONTH);
		calendar.clear();
		return currentMonth;
	}

	/**
	 * Calendar months are 0-based, so on the 1st currentMonth already names the previous month in
	 * 1-based form: March 1st, month 2, gives 2月. On other days one is added so the current month
	 * is named. January 1st is handled separately as 12月.
	 */
	public static String getNearByMonth() {
		String lastMonth = null;
		if (isTheFirstDayOfTheYear()) {
			lastMonth = "12月";
		} else {
			int currentMonth = getTheCurrentMonth();
			if (isTheFirstDayOfTheMonth()) {
				lastMonth = String.valueOf(currentMonth).concat("月");
			} else {
				currentMonth = currentMonth + 1;
				lastMonth = String.valueOf(currentMonth).concat("月");
			}
		}
		return lastMonth;
	}
	
	
	public static String getNearByDay(){
		String lastDay = null;
		if(isTheFirstDayOfTheMonth()){
			int lastDayOfLastMonth = getLastDayOfLastMonth();
			lastDay = String.valueOf(lastDayOfLastMonth).concat("日");
		}else{
			int today = getToday();
			lastDay = String.valueOf(today-1).concat("日");
		}
			
		return lastDay;
	}
	
	/**
	 * During hour 0 the previous day is reported, otherwise today; 00:30 on the 5th gives 4日.
	 */
	public static String judgeDay(){
		int today = getToday();
		String lastDay;
		int currentHour = getCurrentHour();
		if(currentHour == 0)
			lastDay = getNearByDay();
		else 
			lastDay = String.valueOf(today).concat("日");
		return lastDay;
	}
	
	private static int getCurrentHour(){
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		calendar.clear();
		return hour;
	}
	
	/**
	 * At hour 0, setting the hour to -1 rolls back by lenient rollover to 23:00 of the previous
	 * day; minutes and seconds keep their current values.
	 */
	public static String getOneHoursAgoTime(){
		Calendar calendar = Calendar.getInstance();
		int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		calendar.set(Calendar.HOUR_OF_DAY, currentHour - 1);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String oneHoursAgoTime = format.format(calendar.getTime());
		calendar.clear();
		return oneHoursAgoTime;
	}
	public static void installApk(Context c,String path){
		if(TextUtils.isEmpty(path))	return;
			Uri uri = Uri.parse("file://"+path);
			Intent intent = new Intent(Intent.ACTION_VIEW);  
			intent.setDataAndType(uri, "application/vnd.android.package-archive");  
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			c.startActivity(intent);
	}

}
