/*
 * Static helpers for the app's private file storage and for reading account values from the
 * account_info shared preferences. readFileToDrawable is the disk fallback that
 * ImageLoader.ImageCache.getDrawable uses for images missing from memory. Both preference readers
 * take their context from the Wellenia instance, not from a caller.
 */
package net.wellenia.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zalveno.qdguanghan.activity.Wellenia;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Methods {

	public final static String UAP_ISLOGIN = "isLogin";
	public final static String UAP_TERMINAL_NO = "terminal_no";
	public final static String UAP_NAME = "name";
	public final static String UAP_PHONE_NUM = "phone_num";
	public final static String UAP_ADDRESS = "address";
	public final static String UAP_REGISTER_ID = "register_id";
	public final static String UAP_AMOUNT = "amount";
	public final static String UAP_STATUS = "status";
	public final static String UAP_PAY_TYPE = "pay_type";
	public final static String UAP_MAC_ADDRESS = "mac_address";
	/** 打印标记 **/
	private static final String TAG = Methods.class.getName();
	
	/**
	 * MODE_PRIVATE replaces an existing file. Errors are printed, not thrown.
	 */
	public static void saveByteToFile(Context context, String fileName, byte[] imageData) {
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            fos.write(imageData, 0, imageData.length);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closed in finally so the stream is released even when the write fails.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static Drawable readFileToDrawable(Context context, String fileName) {
		Drawable drawable = null;
		// A null or empty name, a missing file or a read error all give null, which the caller
		// treats as a cache miss.
		if (fileName != null && fileName.length() > 0) {
			try {
				FileInputStream fis = context.openFileInput(fileName);
				drawable = Drawable.createFromStream(fis, "src");
				fis.close();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}
		
		return drawable;
	}
	/**
	 * getUPAAccountInfo
	 */
	public static String getUPAInfo(String key) {
		MyLog.i(TAG, "getAccount_info key :" + key);
		String info = "";
		// Wellenia.getInstance() must already return an instance when this runs.
		Context mContext = Wellenia.getInstance().getBaseContext();
		if(!TextUtils.isEmpty(key)){
			SharedPreferences settings = mContext.getSharedPreferences("account_info", Context.MODE_PRIVATE);
			// A missing key returns the empty default, as an empty key does.
			info = settings.getString(key, "");
		}
		return info;
	}
	
	/**
	 * Reads a boolean from "account_info" through the Wellenia instance's base context. It is false
	 * for an empty key or an absent value.
	 */
	public static boolean isUAPLogin(Context context,String key){
		MyLog.i(TAG, "isLogin() key :" + key);
		boolean isLogin = false;
		Context mContext = Wellenia.getInstance().getBaseContext();
		if(!TextUtils.isEmpty(key)){
			SharedPreferences settings = mContext.getSharedPreferences("account_info", Context.MODE_PRIVATE);
			isLogin = settings.getBoolean(key, false);
		}
		
		return isLogin;
	}
}
