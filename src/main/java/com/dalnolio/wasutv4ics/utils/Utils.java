package com.dalnolio.wasutv4ics.utils;

import android.content.Context;

import com.zalveno.player.utils.DataUtils;
import com.zalveno.player.utils.Tools;

/**
 * The sign-in store of DataUtils (loadUserKey, loadKey: the "AUTH_USER" preferences that the
 * player's login fills) under this package's name, and the network check of Tools.
 */
public class Utils extends DataUtils {

	public static boolean isNetworkConnected(Context context) {
		return Tools.checkNetwork(context);
	}
}
