package com.zalveno.appbase.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetUtils {

	/**
	 * The hardware address of the interface named iface ("eth0", "wlan0"), or of the first that
	 * has one when iface is null, as upper-case hex pairs joined by colons, e.g.
	 * "00:1A:2B:3C:4D:5E"; "" when there is none.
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
					sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xff));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			// no interface to read
		}
		return "";
	}

	/**
	 * The first address of an interface other than loopback: IPv4 when useIPv4, else IPv6
	 * (without its zone); "" when there is none.
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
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
