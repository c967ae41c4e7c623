package com.unipay.account;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the China Unicom account SDK's silent API (com.unipay.account), a sign-in service
 * that can't be had. It keeps the accounts registered in this process, hands out SMS codes by
 * writing them to the log (tag "UnipayAccount"), and answers login, register and password reset
 * by them. Every listener gets code 0 on success, 1 with a message otherwise, on the caller's
 * thread.
 */
public class AccountSilentAPI {

	private static final String TAG = "UnipayAccount";

	public interface OnAccountLoginResultListener {
		void onResult(int code, String msg);
	}

	public interface OnGetSMSCodeResultListener {
		void onResult(int code, String msg);
	}

	public interface OnAccountRegisterResultListener {
		void onResult(int code, String msg);
	}

	public interface OnResetPasswdResultListener {
		void onResult(int code, String msg);
	}

	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> registerCodes = new HashMap<String, String>();
	private final Map<String, String> resetCodes = new HashMap<String, String>();
	private final Random random = new Random();

	public synchronized void accountLogin(String phone, String pwd, OnAccountLoginResultListener listener) {
		String known = passwords.get(phone);
		if (known == null) {
			listener.onResult(1, "帐号不存在");
		} else if (!known.equals(pwd)) {
			listener.onResult(1, "密码错误");
		} else {
			listener.onResult(0, "登录成功");
		}
	}

	public synchronized void getSMSCodeForRegister(String phone, OnGetSMSCodeResultListener listener) {
		if (passwords.containsKey(phone)) {
			listener.onResult(1, "该号码已注册");
		} else {
			listener.onResult(0, sendCode(registerCodes, phone));
		}
	}

	public synchronized void getSMSCodeForResetPasswd(String phone, OnGetSMSCodeResultListener listener) {
		if (!passwords.containsKey(phone)) {
			listener.onResult(1, "帐号不存在");
		} else {
			listener.onResult(0, sendCode(resetCodes, phone));
		}
	}

	public synchronized void accountRegister(String phone, String pwd, String code,
			OnAccountRegisterResultListener listener) {
		if (passwords.containsKey(phone)) {
			listener.onResult(1, "该号码已注册");
		} else if (!takeCode(registerCodes, phone, code)) {
			listener.onResult(1, "验证码错误");
		} else {
			passwords.put(phone, pwd);
			listener.onResult(0, "注册成功");
		}
	}

	public synchronized void resetPasswd(String phone, String pwd, String code, OnResetPasswdResultListener listener) {
		if (!passwords.containsKey(phone)) {
			listener.onResult(1, "帐号不存在");
		} else if (!takeCode(resetCodes, phone, code)) {
			listener.onResult(1, "验证码错误");
		} else {
			passwords.put(phone, pwd);
			listener.onResult(0, "密码重置成功");
		}
	}

	/** The "SMS": a fresh six-digit code for the phone, written to the log. */
	private String sendCode(Map<String, String> codes, String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		Log.i(TAG, "SMS code for " + phone + ": " + code);
		return "验证码已发送";
	}

	/** A code is good once, for the phone it was sent to. */
	private static boolean takeCode(Map<String, String> codes, String phone, String code) {
		if (code == null || !code.equals(codes.get(phone))) {
			return false;
		}
		codes.remove(phone);
		return true;
	}
}
