package com.zalveno.utils;

import static org.junit.Assert.assertTrue;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wellenia strips the colons from getMacFromJNI and appends the rest to TVCODE to make the TVID. */
@RunWith(RobolectricTestRunner.class)
public class AndroidNetUtilsTest {

	@Test
	public void macGivesTheTwelveHexDigitsOfTheTvid() throws Exception {
		String mac = new AndroidNetUtils().getMacFromJNI();
		String tvidPart = mac.replaceAll(":", "");

		assertTrue(mac, mac.matches("[0-9a-f]{2}(:[0-9a-f]{2}){5}"));
		Set<String> machine = new HashSet<String>();
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			byte[] address = ni.getHardwareAddress();
			if (address != null && address.length == 6 && !ni.isLoopback()) {
				StringBuilder sb = new StringBuilder();
				for (byte b : address) {
					sb.append(String.format("%02x", b & 0xff));
				}
				machine.add(sb.toString());
			}
		}
		// all zeros only on a machine with no interface that has a MAC
		assertTrue(tvidPart + " not in " + machine,
				machine.isEmpty() ? tvidPart.equals("000000000000") : machine.contains(tvidPart));
	}
}
