/*
 * Static helpers that classify the device's connection and report its IP and MAC addresses, all
 * through one stored Context. setContext must run first: it keeps the first Context, registers a
 * connectivity-change receiver and computes connType, and any method that uses the Context before
 * then throws. Wi-Fi data from WifiManager comes first. Otherwise AndroidNetUtils supplies the IP
 * and MAC as strings, which ipAsBytes and the MAC routines turn into bytes. doRelease unregisters
 * and drops the receiver, after which connType changes only when getConnectType is called.
 */
package net.wellenia.superutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalveno.utils.AndroidNetUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class NetUtils {
	private static String TAG = "NetUtils";
	/**
	 * Connection-type codes held in connType and returned by getConnectType.
	 */
	public static final int CONN_WIFI = 0;

	public static final int CONN_LOCAL = 1;

	public static final int CONN_UNKNOWN = 2;

	public static final int CONN_DISCONNECTED = 3;

	/**
	 * Cached classification; setConnType rewrites it on each connectivity broadcast and on each
	 * getConnectType call.
	 */
	private static int connType = CONN_UNKNOWN;

	private static Context context = null;
	/**
	 * Only the first call takes effect; a later call with a different Context is ignored.
	 */
	static public void setContext(Context c) {
		if (context == null) {
			context = c;
			init();
		}
	}
	static public Context getContext() {
		return context;
	}
	private static void init() {
		if (mConnectionReceiver != null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			context.registerReceiver(mConnectionReceiver, intentFilter);
		}
		setConnType();
	}

	/**
	 * An exception from unregistering is printed and swallowed, and the receiver is still dropped.
	 */
	static public void doRelease() {
		if (mConnectionReceiver != null) {
			try {
				context.unregisterReceiver(mConnectionReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mConnectionReceiver = null;
		}
	}

	private static BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setConnType();
		}
	};
	private static void setConnType() {
		connType = CONN_DISCONNECTED;
		ConnectivityManager connectMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetInfo = connectMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		NetworkInfo networkinfo = connectMgr.getActiveNetworkInfo();
		boolean isWifi = false;
		if (null != wifiNetInfo && wifiNetInfo.isAvailable()) {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (null != wifi) {
				// The multicast lock is held only while the connection info is read, and released
				// at once.
				WifiManager.MulticastLock lock = wifi
						.createMulticastLock("mylock");
				lock.acquire();
				WifiInfo wifiInfo = wifi.getConnectionInfo();
				int ipO = wifiInfo.getIpAddress();
				lock.release();
				if (ipO != 0) {
					connType = CONN_WIFI;
					isWifi = true;
				}
			}
		}
		if (!isWifi) {
			if (null != networkinfo && networkinfo.isAvailable()) {
				AndroidNetUtils androidNetUtils = new AndroidNetUtils();
				byte[] res = ipAsBytes(androidNetUtils.getIpFromJNI());
				if (res != null) {
					connType = CONN_LOCAL;
				} else {
					connType = CONN_UNKNOWN;
				}
			}
		}
		Log.v(TAG, "connection type:" + connType);
	}
	/**
	 * Recomputes on every call, so the result is current even after doRelease.
	 */
	public static int getConnectType() {
		setConnType();
		return connType;
	}
	/**
	 * Returns null when there is no WifiManager or no connection info.
	 */
	public static String getWifiMacAddress() {
		String resString;
		resString = null;
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (null != wifi) {
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				resString = info.getMacAddress();
			}
		}
		return resString;
	}

	/**
	 * The Wi-Fi MAC is used unless it is empty or all zeros once colons are removed
	 * ("00:00:00:00:00:00" becomes ""). In that case the helper's MAC is returned even if it is
	 * also all zeros, which changes only the log line. A Wi-Fi MAC has dots turned into colons, so
	 * "aa.bb.cc.dd.ee.ff" becomes "aa:bb:cc:dd:ee:ff".
	 */
	public static String getRawMacAddress () {
		String rawWifiMacAddress = getWifiMacAddress();
		String wifiMacAddress = null;
		if (null != rawWifiMacAddress && rawWifiMacAddress.length() > 0) {
			wifiMacAddress = rawWifiMacAddress.replaceAll(":", "");
		}
		String res = null;
		if (TextUtils.isEmpty(wifiMacAddress)
				|| wifiMacAddress.replaceAll("0", "").length() == 0) {
			AndroidNetUtils macAddress = new AndroidNetUtils();
			res = macAddress.getMacFromJNI();
			Log.v(TAG, "get ip:" + macAddress.getIpFromJNI());
			if (res.replaceAll(":", "").replaceAll("0", "").length() == 0) {
				Log.v(TAG, "Can't find network devices!");
			} else {
				Log.v(TAG, "Local MacAddress:" + res);
			}
		} else {
			res = rawWifiMacAddress.replaceAll("\\.", ":");
			Log.v(TAG, "Raw WIFI MacAddress:" + rawWifiMacAddress);
			Log.v(TAG, "WIFI MacAddress:" + res);
		}
		return res;

	}
	/**
	 * Strips colons, "aa:bb:cc:dd:ee:ff" giving "aabbccddeeff"; a null or empty value is returned
	 * as it is.
	 */
	public static String getMacAddress() {

		String res = getRawMacAddress();
		if (null != res && res.length() > 0) {
			res = res.replaceAll(":", "");
			Log.v(TAG, "MacAddress:" + res);
		}
		return res;

	}
	/**
	 * Calls getConnectType first, so the branch follows the live state. A Wi-Fi IP of 0 falls back
	 * to the helper's address.
	 */
	public static byte[] getIpAddress() {
		byte[] res = null;
		if (getConnectType() == CONN_WIFI) {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (null != wifi) {
				WifiManager.MulticastLock lock = wifi
						.createMulticastLock("mylock");
				lock.acquire();
				WifiInfo wifiInfo = wifi.getConnectionInfo();
				int ipO = wifiInfo.getIpAddress();
				lock.release();
				if (ipO == 0) {
					Log.v(TAG, "get wifi ip failed!");
					AndroidNetUtils androidNetUtils = new AndroidNetUtils();
					res = ipAsBytes(androidNetUtils.getIpFromJNI());
					if (res != null) {
						Log.v(TAG, "get local net ip" + res);
					}
				} else {
					// WifiInfo gives the address in little-endian order
					byte[] addressBytes = { (byte) (ipO & 0xff),
							(byte) (ipO >> 8 & 0xff),
							(byte) (ipO >> 16 & 0xff),
							(byte) (ipO >> 24 & 0xff) };
					// For example ipO 0x0501A8C0 gives {192, 168, 1, 5}.
					res = addressBytes;
					Log.v(TAG, "get wifi ip" + res);
				}
			}
		} else {
			AndroidNetUtils androidNetUtils = new AndroidNetUtils();
			res = ipAsBytes(androidNetUtils.getIpFromJNI());
			if (res != null) {
				Log.v(TAG, "get local net ip" + res);
			}
		}
		return res;
	}

	/**
	 * Returns null when no four-byte address is available or InetAddress rejects it.
	 */
	public static InetAddress getInetAddress() {
		InetAddress res = null;
		byte[] ipBytes = getIpAddress();
		if(ipBytes!=null){
			try {
				res = InetAddress.getByAddress(getIpAddress());
			} catch (UnknownHostException e) {
				e.printStackTrace();
				res = null;
			}
		}
		return res;

	}
	/**
	 * Needs exactly four dot-separated parts, and anything else returns null. Each part goes
	 * through Integer.parseInt, so a non-numeric part throws NumberFormatException. The byte cast
	 * wraps values above 127: "192" becomes -64, which has the same bits InetAddress reads.
	 */
	public static byte[] ipAsBytes(final String ipAddress) {
		byte[] ipBytes = null;
		Log.v(TAG, "get local net ip:" + ipAddress);
		String[] ipArray = ipAddress.split("\\.");
		if (null != ipArray && ipArray.length == 4) {
			ipBytes = new byte[4];
			for (int i = 0; i < 4; i++) {
				ipBytes[i] = (byte) Integer.parseInt(ipArray[i]);
			}
			return ipBytes;
		} else {
			return ipBytes;
		}
	}
	@SuppressWarnings("rawtypes")
	public static InetAddress getIpV6Address() {
		InetAddress res = null;
		try {
			Enumeration<NetworkInterface> netInterfaces = (Enumeration<NetworkInterface>) NetworkInterface
					.getNetworkInterfaces();
			while (netInterfaces.hasMoreElements()) {
				NetworkInterface ni = netInterfaces.nextElement();
				System.out.println("DisplayName:" + ni.getDisplayName());
				System.out.println("Name:" + ni.getName());
				Enumeration ips = ni.getInetAddresses();
				String ipAddrString = null;
				InetAddress ip = null;
				while (ips.hasMoreElements()) {
					ip = (InetAddress) ips.nextElement();
					if (!ip.isLoopbackAddress()) {
						ipAddrString = ip.getHostAddress();
						break;
					}
				}
				if (!TextUtils.isEmpty(ipAddrString) && null != ip
						&& IPAddressUtil.isIPv6LiteralAddress(ipAddrString)) {
					res = ip;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	/**
	 * hwAddr starts null, so the bytes always come from getRawMacAddress. Each colon-separated
	 * piece is parsed as base 16 and narrowed to a byte, so "aa:bb:cc:dd:ee:ff" gives six bytes.
	 */
	private static byte[] getHardwareAdress(Context context) {
		
		byte[] hwAddr = null;
		if (hwAddr == null || hwAddr.length == 0) {
			String str=getRawMacAddress();
			String[] strarray=str.split(":");
			hwAddr = new byte[strarray.length];
			for (int k = 0; k < strarray.length; k++) {
				hwAddr[k] = Integer.valueOf(strarray[k], 16).byteValue();
			}
			return hwAddr;
		} else {
			return hwAddr;
		}
	}

	/**
	 * Each byte is written as two lowercase hex digits, with no separators: byte -86 becomes "aa",
	 * giving a string like "aabbccddeeff".
	 */
	public static String getStringHardwareAdress() {
		byte[] abyte0 = getHardwareAdress(context);
		StringBuilder stringbuilder = new StringBuilder();
		for (byte byte0 : abyte0) {
			Object[] aobj = { Byte.valueOf(byte0) };
			stringbuilder.append(String.format("%02x", aobj));
		}
		return stringbuilder.toString();

	}
}
