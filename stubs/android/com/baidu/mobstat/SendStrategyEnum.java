package com.baidu.mobstat;

/**
 * Stands in for Baidu Mobstat's log-sending strategies (see StatService for why the served jar
 * can't be used here); only the strategy the app sets.
 */
public enum SendStrategyEnum {
	SET_TIME_INTERVAL
}
