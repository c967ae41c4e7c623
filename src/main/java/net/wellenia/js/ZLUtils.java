/*
 * Holds the client's shared session state in a lazily created singleton: user id, encryption key
 * and token in memory, instant-messaging settings in a private SharedPreferences file, and a focus
 * flag. It also offers Triple DES encryption through the ThreeDESCode helper, matching ECB
 * decryption of uppercase hex input, hex conversion both ways, reloading of an attached WebView
 * and exiting the process. Its context comes from the Wellenia instance when an object is built,
 * so that instance must exist first.
 */
package net.wellenia.js;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebView;

import com.zalveno.qdguanghan.activity.Wellenia;
import com.dalnolio.wasutv4ics.utils.ThreeDESCode;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import net.wellenia.tools.MyLog;

/**
 * 进行认证相关的所有操作类
 * 
 */
public class ZLUtils {
	private static final String TAG = ZLUtils.class.getName();

	/**
	 * Created on the first getInstance call; the public constructors build separate objects that
	 * do not share this instance's state.
	 */
	private static ZLUtils instance = null;

	// 默认字符编码类型为UTF-8
	private static String charSet = "utf8";

	public static final String SETTING_INFOS = "SETTINGInfos";
	public static String tipMessage;
	public static String IM_USERNAME = "im_username";
	public static String IM_PASSWORD = "im_password";
	public static String IM_HOST = "im_host";// XMPP服务器地址
	public static String IM_PORT = "im_port";// 端口

	private SharedPreferences settings;

	public boolean keytype = false;

	private String UserId = "";
	private String TVid = "1000000000000000001";
	private String encKey = "";
	private String token = "";

	/**
	 * Read during construction, so building a ZLUtils throws if Wellenia.getInstance() returns
	 * null.
	 */
	public Context mContext = Wellenia.getInstance().getBaseContext();

	public WebView mWebView;

	public static ZLUtils getInstance() {
		if (null == instance) {
			instance = new ZLUtils();
		}
		return instance;
	}

	public String getUserId() {
		MyLog.i(TAG, "getUserId():" + UserId);
		return UserId;
	}

	public ZLUtils() {
	}

	public ZLUtils(WebView mWebView) {
		this.mWebView = mWebView;
	}

	public void log(String msg) {
		Log.i("zltv_log", msg);

	}

	public void setIMUserInfo(String im_username, String im_password,
			String im_host, String im_port) {
		MyLog.i(TAG, "------ZLUtils------startIM------setIMUserInfo............im_username: "
				+ im_username);
		// The values go to the SETTING_INFOS file under the IM_* keys and are written together by
		// the single commit below.
		settings = mContext.getSharedPreferences(SETTING_INFOS,
				Context.MODE_PRIVATE);
		settings.getString(IM_USERNAME, "");

		// 获取Editor对象
		SharedPreferences.Editor editor = settings.edit();
		MyLog.i(TAG, "im_username :" + im_username + ", im_password: "
				+ ",im_host:" + im_host + ",im_port :" + im_port);

		editor.putString(IM_USERNAME, im_username);
		editor.putString(IM_PASSWORD, im_password);
		editor.putString(IM_HOST, im_host);
		editor.putString(IM_PORT, im_port);
		editor.commit();
	}

	public void startIM() {
		MyLog.i(TAG, "------ZLUtils------startIM------Ready to start XMPP............");
	}

	public void setUserId(String userId) {
		MyLog.i(TAG, "setUserId():" + userId);
		this.UserId = userId;
		MyLog.i(TAG, "setUserId():editor.commit()..." + userId);
	}

	/**
	 * 得到全局唯一UUID
	 */
	private String getMyUUID() {

		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = ""
				+ Settings.Secure.getString(
						mContext.getContentResolver(),
						Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		MyLog.i(TAG, "tmDevice=" + tmDevice + ",tmSerial=" + tmSerial
				+ ",androidId=" + androidId);
		String uniqueId = deviceUuid.toString();
		Log.d("debug", "uuid=" + uniqueId);

		return uniqueId;

	}

	public String getTVid() {
		// Re-read from Wellenia on every call and stored over the field, so the default value only
		// lasts until the first call.
		this.TVid = Wellenia.getInstance().getTVID();
		return this.TVid;
	}

	public String getEncKey() {
		MyLog.i(TAG, "getEncKey()");
		return encKey;
	}

	public void setEncKey(String encKey) {
		MyLog.i(TAG, "setEncKey()");
		this.encKey = encKey;
	}

	public String getToken() {
		MyLog.i(TAG, "getToken()");
		return token;
	}

	public void setToken(String token) {
		MyLog.i(TAG, "setToken()");
		this.token = token;
	}

	/**
	 * @param src
	 *            要加密的字符串
	 * @param key
	 *            密匙
	 */
	public String getEnc3DES(String src, String key) throws Exception {
		String content = "";
		try {
			// Failures are logged and rethrown, so a failed call never returns the empty default.
			content = ThreeDESCode.encryptThreeDESECB(src, key);
			MyLog.i(TAG, "getEnc3DES():******************src=" + src
					+ ",content=" + content);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return content;
	}

	/**
	 * @param src
	 *            要解密的十六进制字符串
	 * @param key
	 *            密匙
	 * @throws Exception
	 */
	public String getDec3DES(String src, String key) throws Exception {
		// Hex input must be uppercase; see hex2Byte.
		byte[] bytesrc = hex2Byte(src);

		// The key text is encoded as UTF-8, and DESedeKeySpec needs at least 24 bytes of it,
		// otherwise an InvalidKeyException is thrown.
		DESedeKeySpec dks = new DESedeKeySpec(key.getBytes(charSet));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
		SecretKey securekey = keyFactory.generateSecret(dks);

		// ECB with PKCS5 padding; the ciphertext length must be a multiple of 8 bytes or doFinal
		// fails.
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, securekey);

		byte b[] = cipher.doFinal(bytesrc);
		String dec3des = new String(b, charSet);

		MyLog.i(TAG, "getDec3DES():" + dec3des);
		if (dec3des == null || "".equals(dec3des)) {
			dec3des = "";
		}
		return dec3des;

	}

	public static String byte2Hex(byte[] b) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };

		char[] s = new char[b.length * 2];
		for (int i = 0; i < b.length; i++) {
			// Each byte becomes two uppercase digits, high nibble first; masking with 0xf0 avoids
			// sign extension, so -1 becomes "FF".
			s[i * 2] = hexDigits[(b[i] & 0xf0) >> 4];
			s[i * 2 + 1] = hexDigits[b[i] & 0xf];
		}
		return new String(s);
	}

	public static byte[] hex2Byte(String s) {
		int len = s.length();
		// Odd lengths cannot form whole bytes and give null.
		if (len % 2 == 1) {
			return null;
		}
		byte[] b = new byte[len / 2];
		for (int i = 0; i < len / 2; i++) {
			int t = 0;
			char ch1 = s.charAt(i * 2);
			char ch2 = s.charAt(i * 2 + 1);
			// Only 0-9 and A-F are accepted, and any other character, lowercase included, gives
			// null; for "3C", t = 3*16 + 12 = 60.
			if (ch1 >= 65 && ch1 <= 70)
				t += (ch1 - 65 + 10) * 16;
			if (ch1 >= 48 && ch1 <= 57)
				t += (ch1 - 48) * 16;
			if (ch2 >= 65 && ch2 <= 70)
				t += ch2 - 65 + 10;
			if (ch2 >= 48 && ch2 <= 57)
				t += ch2 - 48;
			if ((ch2 < 65 || ch2 > 70) && (ch2 < 48 || ch2 > 57))
				return null;
			if ((ch1 < 65 || ch1 > 70) && (ch1 < 48 || ch1 > 57))
				return null;
			Integer tt = new Integer(t);
			// Values above 127 wrap when narrowed, so "FF" gives 255 and stores -1.
			b[i] = tt.byteValue();
		}

		return b;
	}

	/** -设置 真焦点/假焦点 */
	public void setRealFocus(boolean b) {
		MyLog.i(TAG, "setRealFocus():" + b);
		// The real-focus flag is the keytype field; getKeytype reads it back.
		this.setKeytype(b);
	}

	/** -刷新WebView页面 */
	public void refresh() {
		MyLog.i(TAG, "refresh():");
		if (null != mWebView) {
			mWebView.reload();
		}
	}

	/** -关闭应用程序 */
	public void close() {
		MyLog.i(TAG, "close():");
		// Ends the whole process at once, not just the current page.
		System.exit(0);
	}

	public boolean getKeytype() {
		MyLog.i(TAG, "getKeytype():");
		return keytype;
	}

	public void setKeytype(boolean keytype) {
		MyLog.i(TAG, "setKeytype():" + keytype);
		this.keytype = keytype;
	}
}
