package com.zalveno.player.protocol;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selrorix.wodou.MainLooper;
import com.sun.net.httpserver.HttpServer;
import com.zalveno.player.player.PlayInfoFactory;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Switching catch-up channel fetches that channel's programme bill (XML by month, day and
 * programme) and plays the programme that covers an hour ago.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackBillTest {
	private HttpServer server;
	private String bill;
	private int what;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = bill.getBytes("UTF-8");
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

	private static String at(Calendar c, int hours) {
		Calendar t = (Calendar) c.clone();
		t.add(Calendar.HOUR_OF_DAY, hours);
		return new SimpleDateFormat("yyyyMMddHHmmss").format(t.getTime());
	}

	@Test
	public void switchedChannelPlaysTheProgrammeCoveringAnHourAgo() throws Exception {
		Calendar anHourAgo = Calendar.getInstance();
		anHourAgo.add(Calendar.HOUR_OF_DAY, -1);
		String coverStart = at(anHourAgo, -1), coverEnd = at(anHourAgo, 1);
		bill = "<channel name=\"Two\"><month value=\"" + (anHourAgo.get(Calendar.MONTH) + 1) + "月\">"
				+ "<day value=\"" + anHourAgo.get(Calendar.DAY_OF_MONTH) + "日\">"
				+ "<bill starttime=\"" + at(anHourAgo, -3) + "\" endtime=\"" + coverStart + "\" name=\"Before\" value=\"1\"/>"
				+ "<bill starttime=\"" + coverStart + "\" endtime=\"" + coverEnd + "\" name=\"Evening News\" value=\"2\"/>"
				+ "</day></month></channel>";
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		Intent intent = new Intent("com.wasuali.action.huifangplayer");
		intent.putExtra(PlayInfoFactory.TAG_PLAY_INFO, "{\"currentChannel\":\"c1\",\"startTime\":\"1\",\"endTime\":\"2\","
				+ "\"playBackUrls\":[{\"channelKey\":\"c1\",\"playUrl\":\"http://h/1.m3u8\",\"playBackBill\":\"" + base + "/1\"},"
				+ "{\"channelKey\":\"c2\",\"playUrl\":\"http://h/2.m3u8\",\"playBackBill\":\"" + base + "/2\"}]}");
		IPlayInfo info = PlayInfoFactory.getInstance().createFrom(RuntimeEnvironment.getApplication(), intent);

		info.setCurrentSeriesIndex(1);
		info.fetchCurrentSeriesUrls(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				what = msg.what;
			}
		});
		MainLooper.idleUntil(() -> what != 0, 10000, Duration.ofMillis(100));

		assertEquals(PlayInfoPlaybackData.MSG_PLAYINFO_PLAYBACK_FETCHURL_SUCCEED, what);
		assertEquals("Evening News", info.getSeriesName());
		assertEquals("http://h/2.m3u8?&starttime=" + coverStart + "&endtime=" + coverEnd, info.getSeriesUrl(0));
	}
}
