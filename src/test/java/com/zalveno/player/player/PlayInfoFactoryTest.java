package com.zalveno.player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalveno.player.protocol.IPlayInfo;
import com.zalveno.player.protocol.PlayInfoAssetArrayData;
import com.zalveno.player.protocol.PlayInfoAssetData;
import com.zalveno.player.protocol.PlayInfoChannelData;
import com.zalveno.player.protocol.PlayInfoFreeData;
import com.zalveno.player.protocol.PlayInfoKanbaData;
import com.zalveno.player.protocol.PlayInfoPlaybackData;
import com.zalveno.player.protocol.PlayInfoZalveno;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The player's intent (action and playInfo JSON) gives the play info of that action. */
@RunWith(RobolectricTestRunner.class)
public class PlayInfoFactoryTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private IPlayInfo create(String action, String playInfo, String recommends) {
		Intent intent = new Intent(action);
		intent.putExtra(PlayInfoFactory.TAG_PLAY_INFO, playInfo);
		intent.putExtra(PlayInfoFactory.TAG_RECOMMENDS, recommends);
		return PlayInfoFactory.getInstance().createFrom(context, intent);
	}

	@Test
	public void eachActionGivesItsPlayInfo() {
		// OtherTools.playVideo: an explicit intent, its action in the "action" extra.
		Intent explicit = new Intent();
		explicit.putExtra(PlayInfoFactory.TAG_ACTION, PlayInfoFactory.ACTION_ZALVENO);
		explicit.putExtra(PlayInfoFactory.TAG_PLAY_INFO,
				"{\"playUrl\":\"http://h/live.m3u8\",\"contentId\":\"9\",\"contentType\":\"15\",\"contentTitle\":\"CCTV\"}");
		IPlayInfo zalveno = PlayInfoFactory.getInstance().createFrom(context, explicit);
		assertTrue(zalveno instanceof PlayInfoZalveno);
		assertEquals("http://h/live.m3u8", zalveno.getSeriesUrl(0));
		assertEquals("CCTV", zalveno.getSeriesName());
		assertTrue(zalveno.isLive());

		String channels = "{\"currentChannel\":\"c2\",\"playBackUrls\":["
				+ "{\"channelKey\":\"c1\",\"channelName\":\"One\",\"playUrl\":\"http://h/1.m3u8\"},"
				+ "{\"channelKey\":\"c2\",\"channelName\":\"Two\",\"playUrl\":\"http://h/2.m3u8?k=v\","
				+ "\"playBackBill\":\"http://h/bill2\"}],"
				+ "\"startTime\":\"20240305120000\",\"endTime\":\"20240305130000\",\"currentProgram_name\":\"Noon\"}";
		IPlayInfo channel = create(PlayInfoFactory.ACTION_ZALVENO_CHANNEL, channels, null);
		assertTrue(channel instanceof PlayInfoChannelData);
		assertEquals("Two", channel.getSeriesName());
		assertEquals("http://h/2.m3u8?k=v", channel.getSeriesUrl(0));

		IPlayInfo playback = create("com.wasuali.action.huifangplayer", channels, null);
		assertTrue(playback instanceof PlayInfoPlaybackData);
		assertEquals("Noon", playback.getSeriesName());
		assertEquals("http://h/2.m3u8?&starttime=20240305120000&endtime=20240305130000", playback.getSeriesUrl(0));

		IPlayInfo kanba = create("com.wasuali.action.kanbaplayer", "{\"currentChannel\":\"k1\",\"playBackUrls\":["
				+ "{\"channelKey\":\"k1\",\"channelName\":\"Kan\",\"playType\":0,"
				+ "\"playUrl\":{\"httpUrl\":\"http://h/k1.ts\",\"channelID\":\"511\",\"fccs\":\"f\"}}]}", null);
		assertTrue(kanba instanceof PlayInfoKanbaData);
		assertEquals("http://h/k1.ts", kanba.getSeriesUrl(0));

		String asset = "{\"assetType\":0,\"proId\":\"p1\",\"proName\":\"Show\",\"currentSeries\":2,\"files\":["
				+ "{\"series\":1,\"fileId\":\"f1\"},{\"series\":2,\"fileId\":\"f2\",\"currentPosition\":30}]}";
		IPlayInfo vod = create("com.wasuali.action.player", asset, null);
		assertTrue(vod instanceof PlayInfoAssetData);
		assertEquals(2, vod.getCurrentSeriesIndex());
		assertEquals(30, vod.getCurrentPosition());
		assertTrue(create("com.wasuali.action.player", asset, "[{\"proId\":\"p2\"}]") instanceof PlayInfoAssetArrayData);

		IPlayInfo free = create("com.wasuali.action.player", "{\"assetType\":1,\"proId\":\"p3\",\"proName\":\"Free\","
				+ "\"currentSeries\":1,\"files\":[{\"series\":1,\"playerId\":\"9\"}]}", null);
		assertTrue(free instanceof PlayInfoFreeData);
		assertEquals("Free", free.getSeriesName());

		assertNull(create("com.example.action.other", asset, null));
		assertNull(create(PlayInfoFactory.ACTION_ZALVENO, "", null));
	}

	@Test
	public void anAssetWithRecommendsPlaysOneUrlPerEpisode() {
		String asset = "{\"assetType\":0,\"proId\":\"p1\",\"currentSeries\":1,\"files\":["
				+ "{\"series\":1,\"fileId\":\"f1\"},{\"series\":2,\"fileId\":\"f2\"}]}";
		assertEquals(1, create("com.wasuali.action.player", asset, "[{\"proId\":\"p2\"}]").getSeriesUrlCount());
	}

	@Test
	public void anItemWithoutPlayUrlRepliesThatTheFetchFailed() {
		final List<Integer> replies = new ArrayList<Integer>();
		create(PlayInfoFactory.ACTION_ZALVENO, "{\"contentId\":\"9\",\"contentTitle\":\"CCTV\"}", null)
				.fetchCurrentSeriesUrls(new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message msg) {
						replies.add(msg.what);
					}
				});
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(PlayInfoZalveno.MSG_PLAYINFO_ZALVENO_FETCHURL_FAILED), replies);
	}
}
