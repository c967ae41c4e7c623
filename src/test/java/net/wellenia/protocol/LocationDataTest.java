package net.wellenia.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The location look-up's reply gives the city that the weather request is made for. */
@RunWith(RobolectricTestRunner.class)
public class LocationDataTest {

	private static String reply(String status, String location) {
		return "{\"status\":\"" + status + "\",\"data\":[{\"location\":\"" + location + "\"}]}";
	}

	@Test
	public void cityIsTakenAfterTheProvinceOrRegion() {
		assertEquals("广州", LocationData.parser(reply("0", "广东省广州市天河区")).city);
		assertEquals("南宁", LocationData.parser(reply("0", "广西壮族自治区南宁市")).city);
		assertEquals("北京", LocationData.parser(reply("0", "北京市朝阳区")).city);
		assertEquals("香港", LocationData.parser(reply("0", "中国香港")).city);
	}

	@Test
	public void failedOrBrokenRepliesLeaveNoCity() {
		assertNull(LocationData.parser(reply("1", "广东省广州市")).city);
		assertNull(LocationData.parser("not json").location);
		assertEquals("", LocationData.parser(reply("0", "某地")).city);
	}
}
