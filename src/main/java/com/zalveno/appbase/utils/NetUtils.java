package com.zalveno.appbase.utils;

import com.zalveno.utils.AndroidNetUtils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetUtils {

	/**
	 * The hardware address of the interface named iface ("eth0", "wlan0"), or of the first that
	 * has one when iface is null, in AndroidNetUtils' form: lower-case hex pairs joined by colons,
	 * e.g. "00:1a:2b:3c:4d:5e". "" when there is none.
	 */
	public static String getMACAddress(String iface) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (iface != null && !iface.equalsIgnoreCase(ni.getName())) {
					continue;
				}
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			// no interface to read
		}
		return "";
	}

	/**
	 * IPv4: the address AndroidNetUtils reads, e.g. "192.168.1.10". IPv6: the first one of an
	 * interface other than loopback, without its zone. "" when there is none.
	 */
	public static String getIPAddress(boolean useIPv4) {
		if (useIPv4) {
			return new AndroidNetUtils().getIpFromJNI();
		}
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet6Address) {
						String host = address.getHostAddress();
						int zone = host.indexOf('%');
						return zone < 0 ? host : host.substring(0, zone);
					}
				}
			}
		} catch (Exception e) {
			// no interface to read
		}
		return "";
	}
}
