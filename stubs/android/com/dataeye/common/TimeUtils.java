package com.dataeye.common;

/**
 * Stands in for the DataEye SDK's clock (com.dataeye.common), which no registry serves: the
 * current time in milliseconds, the unit AppMonitor divides by 1000.
 */
public class TimeUtils {

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}
}
