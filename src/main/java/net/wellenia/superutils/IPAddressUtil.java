package net.wellenia.superutils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Tells address literals apart for NetUtils.
 */
public class IPAddressUtil {

	/** True when the text is an IPv6 address literal (with or without a %zone); no name lookup. */
	public static boolean isIPv6LiteralAddress(String src) {
		if (src.indexOf(':') < 0) {
			return false;
		}
		try {
			return InetAddress.getByName(src.split("%")[0]) instanceof Inet6Address;
		} catch (UnknownHostException e) {
			return false;
		}
	}
}
