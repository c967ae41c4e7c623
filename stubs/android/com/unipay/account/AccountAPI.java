package com.unipay.account;

/**
 * Stands in for the China Unicom account SDK's AccountAPI (com.unipay.account), a sign-in service
 * that can't be had: the listener that init answers and the exception it may throw.
 */
public class AccountAPI {

	/** code 0 means the platform is ready. */
	public interface OnInitResultListener {
		void onResult(int code, String msg);
	}

	/** What init may throw while the platform is still starting; this stand-in starts at once. */
	public static class BusyException extends Exception {
	}
}
