/*
 * Collects device and display details into static fields and renders a chosen subset as a JSON
 * string. The constructor copies the current display metrics and android.os.Build values, so it
 * must run before toString can report them. Session fields such as StartTime are never set here
 * and keep whatever other code assigns. Because every field is static, each new instance
 * overwrites the values that all others see, and Java serialization writes none of them.
 */
package com.zalveno.update;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.zalveno.utils.AndroidNetUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SystemInfo  implements Serializable
{
  private static final long serialVersionUID = 5178684796806005475L;
  public static int screenWidth = 0;
  public static int screenHeight = 0;
  public static float density = 0.0F;
  public static float xdpi = 0.0F;
  public static float ydpi = 0.0F;
  public static String BOARD = "";
  public static String BOOTLOADER = "";
  public static String BRAND = "";
  public static String CPU_ABI = "";
  public static String CPU_ABI2 = "";
  public static String DEVICE = "";//获取手机硬件设备信息
  public static String DISPLAY = "";
  public static String FINGERPRINT = "";
  public static String HARDWARE = "";
  public static String HOST = "";
  public static String ID = "";
  public static String MANUFACTURER = "";
  public static String MODEL = "";
  public static String PRODUCT = "";
  public static String RELEASE = "";
  public static int SDK_INT = 0;
  public static String AccountId = "";
  public static String StartTime = "";
  public static String LastCloseTime = "";
  public static String OnlineDuration = "";
  public static String ConnectionType = "";
  public static String ConnectionMode = "";
  public static String SoftVersionNum = "";
  
  public SystemInfo(Context context)
  {
     DisplayMetrics dm = new DisplayMetrics();
     dm = context.getApplicationContext().getResources().getDisplayMetrics();
     screenWidth = dm.widthPixels;
 	 screenHeight = dm.heightPixels;
 	 density = dm.density;
 	 xdpi = dm.xdpi;
 	 ydpi = dm.ydpi;
 	 
 	 BOARD = Build.BOARD;
     BOOTLOADER = Build.BOOTLOADER;
     BRAND = Build.BRAND;
     CPU_ABI = Build.CPU_ABI;
     CPU_ABI2 = Build.CPU_ABI2;
     DEVICE = Build.DEVICE;
     DISPLAY = Build.DISPLAY;
     FINGERPRINT = Build.FINGERPRINT;
     HARDWARE = Build.HARDWARE;
     HOST = Build.HOST;
     ID = Build.ID;
     MANUFACTURER = Build.MANUFACTURER;
     MODEL = Build.MODEL;
     PRODUCT = Build.PRODUCT;
     RELEASE = Build.VERSION.RELEASE;
     SDK_INT = Build.VERSION.SDK_INT;
  }

  public String toString()
  {
	  // 系统参数通过jsonobj构造
      Map<String, String> systemInfos = new HashMap<String, String>();
      // A HashMap gives no fixed key order, so the order of fields in the JSON can vary; the keys
      // are XmlTags names such as deviceId.
      systemInfos.put(XmlTags.DeviceId,             DEVICE);//设备名
      systemInfos.put(XmlTags.StartTime,            StartTime);
      systemInfos.put(XmlTags.LastCloseTime,        LastCloseTime);
      systemInfos.put(XmlTags.OnlineDuration,       OnlineDuration);
      systemInfos.put(XmlTags.ConnectionType,       ConnectionType);
      systemInfos.put(XmlTags.ConnectionMode,       ConnectionMode);
      systemInfos.put(XmlTags.SystemVersion,        RELEASE);//Android 系统版本
      // Width and height in pixels joined by '*', for example 1920*1080.
      systemInfos.put(XmlTags.TVResolutionFactor,   screenWidth+"*"+screenHeight);//获取手机屏幕信息
      systemInfos.put(XmlTags.ChipModelNum,         MODEL);//获取手机型号
      systemInfos.put(XmlTags.Company,              MANUFACTURER);//生产厂商
      // The MAC is fetched again on each call rather than kept in a field.
      systemInfos.put(XmlTags.Mac,                  new AndroidNetUtils().getMacFromJNI());
	  return new JSONObject(systemInfos).toString();
  }
}
