package com.zalveno.player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.selrorix.wodou.MainLooper;
import com.selrorix.wodou.R;
import com.zalveno.appbase.prj.bmtv.model.GetADsData;
import com.zalveno.appbase.prj.bmtv.protocol.GetADs;
import com.zalveno.appbase.prj.bmtv.protocol.Replies;
import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.data.DataManager;
import com.zalveno.storeserver.StoreServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * The player started with com.wasuali.action.player plays what its play info names: the free mode
 * the link that the play-URL service gives for the content, the asset mode the Base64 cdn of the
 * series, and the episode list switches the asset's series.
 */
@RunWith(RobolectricTestRunner.class)
public class ZalvenoPlayerActivityTest {
	private final List<DataSource> played = new ArrayList<DataSource>();
	private ZalvenoPlayerActivity activity;
	private StoreServer server;

	@Before
	public void setUp() throws Exception {
		server = StoreServer.startLocal();
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
	}

	/** Starts the player on playInfo, with its video surface created, and waits for its first media. */
	private void play(String playInfo) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZalvenoPlayerActivity.class)
				.putExtra("action", "com.wasuali.action.player").putExtra("playInfo", playInfo);
		activity = Robolectric.buildActivity(ZalvenoPlayerActivity.class, intent).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((VideoView) activity.findViewById(R.id.player_activity_videoView))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		MainLooper.idleUntil(() -> !played.isEmpty(), 10000, Duration.ofMillis(200));
	}

	private void press(int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	@Test
	public void freeModePlaysTheContentsLinkFromThePlayUrlService() throws Exception {
		play("{\"assetType\":1,\"proName\":\"山海长歌\",\"videoId\":\"2001\",\"classId\":\"T\",\"high\":\"sd\","
				+ "\"currentSeries\":2,\"files\":[{\"series\":1,\"playerId\":\"1\"},{\"series\":2,\"playerId\":\"2\"}]}");
		assertEquals(List.of(DataSource.toDataSource(server.url() + "/media/2001_2_sd.mp4")), played);
	}

	@Test
	public void assetModePlaysItsSeriesAndTheListSwitchesThem() throws Exception {
		String first = server.url() + "/media/2002_1.mp4";
		String second = server.url() + "/media/2002_2.mp4";
		play("{\"assetType\":0,\"proName\":\"城南旧事\",\"showType\":2,\"currentSeries\":1,\"files\":["
				+ "{\"series\":1,\"cdn\":\"" + Base64.encodeToString(first.getBytes(), Base64.NO_WRAP) + "\"},"
				+ "{\"series\":2,\"cdn\":\"" + Base64.encodeToString(second.getBytes(), Base64.NO_WRAP) + "\"}]}");
		press(KeyEvent.KEYCODE_DPAD_DOWN); // the episode list
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		MainLooper.idleUntil(() -> played.size() > 1, 10000, Duration.ofMillis(200));
		assertEquals(List.of(DataSource.toDataSource(first), DataSource.toDataSource(second)), played);
	}

	@Test
	public void theFailureDialogShowsTheCatalogsAdImage() throws Exception {
		GetADs ads = new GetADs(RuntimeEnvironment.getApplication(), Config.getInstance());
		Replies.logIn("H5play0011223344");
		Replies.run(ads);
		DataManager.getInstance().addData(GetADsData.class.getName(), ads.getData());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZalvenoPlayerActivity.class)
				.putExtra("action", "com.wasuali.action.player").putExtra("playInfo", "{\"assetType\":1,\"proName\":\"X\","
						+ "\"videoId\":\"9999\",\"classId\":\"T\",\"high\":\"sd\",\"currentSeries\":1,\"files\":[{\"series\":1,\"playerId\":\"1\"}]}");
		activity = Robolectric.buildActivity(ZalvenoPlayerActivity.class, intent).setup().get();
		Supplier<ImageView> ad = () -> ShadowDialog.getLatestDialog() == null ? null
				: (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.webview_dialog_ad);
		MainLooper.idleUntil(() -> ad.get() != null && ad.get().getDrawable() != null, 10000, Duration.ofMillis(200));
		assertNotNull(ad.get().getDrawable());
	}
}
