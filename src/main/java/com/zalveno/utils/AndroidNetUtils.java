package com.zalveno.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

/**
 * The device's MAC and IPv4 address, read from the network interfaces: wired eth0 first, then
 * wlan0, then any other that is not loopback. The names keep those of the native library they
 * were once read through.
 */
public class AndroidNetUtils {

	/** Lower-case hex bytes joined by colons, e.g. "00:1a:2b:3c:4d:5e"; all zeros when no interface has one. */
	public String getMacFromJNI() {
		byte[] mac = new byte[6];
		for (NetworkInterface ni : interfaces()) {
			try {
				byte[] address = ni.getHardwareAddress();
				if (address != null && address.length == 6) {
					mac = address;
					break;
				}
			} catch (SocketException e) {
				// this interface has none to give
			}
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : mac) {
			if (sb.length() > 0) {
				sb.append(':');
			}
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** Dotted IPv4 address of the first interface that is up, e.g. "192.168.1.10"; "" when there is none. */
	public String getIpFromJNI() {
		for (NetworkInterface ni : interfaces()) {
			try {
				if (!ni.isUp()) {
					continue;
				}
			} catch (SocketException e) {
				continue;
			}
			Enumeration<InetAddress> addresses = ni.getInetAddresses();
			while (addresses.hasMoreElements()) {
				InetAddress address = addresses.nextElement();
				if (address instanceof Inet4Address) {
					return address.getHostAddress();
				}
			}
		}
		return "";
	}

	private static List<NetworkInterface> interfaces() {
		List<NetworkInterface> list = new ArrayList<NetworkInterface>();
		try {
			Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
			if (all != null) {
				for (NetworkInterface ni : Collections.list(all)) {
					if (!ni.isLoopback()) {
						list.add(ni);
					}
				}
			}
		} catch (SocketException e) {
			return list;
		}
		Collections.sort(list, new Comparator<NetworkInterface>() {
			@Override
			public int compare(NetworkInterface a, NetworkInterface b) {
				return rank(a) - rank(b);
			}
		});
		return list;
	}

	private static int rank(NetworkInterface ni) {
		return "eth0".equals(ni.getName()) ? 0 : "wlan0".equals(ni.getName()) ? 1 : 2;
	}
}
