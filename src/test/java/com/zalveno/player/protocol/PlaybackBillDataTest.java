package com.zalveno.player.protocol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zalveno.player.utils.Parser;
import com.zalveno.player.utils.ReqUtils;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The catch-up programme bill that a channel's playBackBill URL serves becomes its month, day and programme tree. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackBillDataTest {
	private HttpServer server;
	private int tag;
	private Object result;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = ("<channel name=\"Two\"><month value=\"3月\"><day value=\"4日\">"
					+ "<bill starttime=\"20240304200000\" endtime=\"20240304210000\" name=\"Film\" value=\"a\"/></day>"
					+ "<day value=\"5日\"><bill starttime=\"20240305120000\" endtime=\"20240305123000\" name=\"Noon News\" value=\"b\"/>"
					+ "<bill starttime=\"20240305123000\" endtime=\"20240305130000\" name=\"Weather\" value=\"c\"/></day>"
					+ "</month></channel>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void billOfTheChannelIsParsedByMonthDayAndProgramme() throws Exception {
		ReqUtils.doReqPlayBillData("http://127.0.0.1:" + server.getAddress().getPort() + "/bill", new Parser.ResultsOperator() {
			@Override
			public void processingResults(int t, Object r) {
				tag = t;
				result = r;
			}
		});
		long end = System.currentTimeMillis() + 10000;
		while (tag == 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}

		assertEquals(200, tag);
		PlaybackBillData bill = (PlaybackBillData) result;
		assertEquals("Two", bill.mChannelName);
		assertEquals(1, bill.mMonthList.size());
		ChannelMonth march = bill.mMonthList.get(0);
		assertEquals("3月", march.month);
		assertEquals(2, march.getChannelDays().size());
		ChannelDay fifth = march.getChannelDays().get(1);
		assertEquals("5日", fifth.day);
		assertEquals(2, fifth.getChannelBills().size());
		ChannelBill weather = fifth.getChannelBills().get(1);
		assertEquals("Weather", weather.billName);
		assertEquals("20240305123000", weather.startTime);
		assertEquals("20240305130000", weather.endTime);
	}
}
