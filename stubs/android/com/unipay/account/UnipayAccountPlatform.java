package com.unipay.account;

import android.content.Context;

/**
 * Stands in for the China Unicom account SDK's entry point (com.unipay.account), a sign-in service
 * that can't be had: init always succeeds, and the silent API keeps its accounts in this process
 * (see AccountSilentAPI).
 */
public class UnipayAccountPlatform {

	private static final AccountSilentAPI silentAPI = new AccountSilentAPI();

	public static void init(Context context, String appId, String appKey,
			AccountAPI.OnInitResultListener listener) throws AccountAPI.BusyException {
		if (listener != null) {
			listener.onResult(0, "init succeeded");
		}
	}

	public static AccountSilentAPI getSilentAPI() {
		return silentAPI;
	}
}
