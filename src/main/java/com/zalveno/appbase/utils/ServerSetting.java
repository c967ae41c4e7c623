package com.zalveno.appbase.utils;

/**
 * The one runtime setting that names the server every address of the app goes to: the Java
 * system property wodou.server, e.g. "http://127.0.0.1:8080". When it is set, url() puts it in
 * place of a given address's scheme, host and port and keeps the path and query; when it is not,
 * the address stays as given.
 */
public class ServerSetting {
	public static final String PROPERTY = "wodou.server";

	public static String url(String given) {
		String server = System.getProperty(PROPERTY);
		int start = given.indexOf("://");
		if (server == null || server.length() == 0 || start < 0) {
			return given;
		}
		int path = given.indexOf('/', start + 3);
		return server + (path < 0 ? "" : given.substring(path));
	}
}
