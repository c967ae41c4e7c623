/*
 * Holds constants shared across the player: the log tag, message codes that handlers switch on,
 * result strings, cookie preference keys and time spans in milliseconds.
 */
package com.zalveno.player.utils;

public class Constant {

	public static final String LOGTAG = "WasuAliPlayer";
	public static final int GET_TOKEN_FAIL = 600;
	public static final int AUTH_SUCCESS = 700;
	public static final int AUTH_FAIL = 702;
	public static final int PLAY_AUTH_FAIL = 800;
	public static final int NONE_PLAYAUTH_DATA = 801;
	public static final String RESULT_SUCCESS = "1";
	public static final String RESULT_FAIL = "2";
	public static final String RESULT_REG_SUCCESS = "3";
	public static final int REGISTER_FAIL = 500;
	public static final String UTF_8 = "utf-8";
	/**
	 * These are used as Message.what values; REQUEST_SUCCESS and REQUEST_FAIL share a switch with
	 * download codes 0 and 1.
	 */
	public static final int REQUEST_SUCCESS_WITHOUT_DATA = 405;
	public static final int REQUEST_FAIL = 404;
	public static final int REQUEST_SUCCESS = 200;
    public static final String COOKIE_NAME = "cookieName";
    public static final String COOKIE_VALUE = "cookieValue";
    public static final String COOKIE_DOMAIN = "cookieDomain";
    public static final String COOKIE_PATH = "cookiePath";
    /**
     * 24 × 60 × 60 × 1000 = 86400000 ms.
     */
    public static final long A_DAY = 86400000L;
    /**
     * 5 × 3600000 = 18000000 ms.
     */
    public static final long FIVE_HOURS = 18000000L;
    /**
     * 2 × 3600000 = 7200000 ms.
     */
    public static final long TWO_HOURS = 7200000L;
    
}
