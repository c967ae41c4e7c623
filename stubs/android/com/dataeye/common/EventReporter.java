package com.dataeye.common;

import java.util.Map;

/**
 * Stands in for the DataEye SDK's event reporter (com.dataeye.common), which no registry serves:
 * analytics, so events are accepted and nothing is recorded or sent.
 */
public class EventReporter {

	public static void reportEvent(String eventId, Map<String, String> values) {
	}
}
