/*
 * Listens for connectivity changes and, when there is an available active network, looks up the
 * network info for type 9 and asks whether it is connected or connecting.
 */
package com.zalveno.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetStateChangeForTop extends BroadcastReceiver {
	private WifiManager mWifiManager;
	private ConnectivityManager connectivityManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			mWifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			NetworkInfo mNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			// getNetworkInfo returns null when the device has no network of that type, and the
			// check below allows for that.
			NetworkInfo ethernetNetInfo = connectivityManager.getNetworkInfo(9);
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()
					&& ethernetNetInfo != null) {
				ethernetNetInfo.isConnectedOrConnecting();
			}

		}
	}

}
