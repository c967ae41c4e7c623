package com.zalveno.player;

import static org.junit.Assert.assertTrue;

import com.selrorix.wodou.MainLooper;
import com.zalveno.player.app.WasuAliApp;
import com.zalveno.storeserver.StoreServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The player's own start signs the device in: it registers, logs in with its user key and passes auth. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void signInChainEndsWithAuthAccepted() throws Exception {
		StoreServer server = StoreServer.startLocal();
		Robolectric.buildActivity(MainActivity.class).setup();
		String tvid = WasuAliApp.getInstance().getTvid();
		MainLooper.idleUntil(() -> server.players.authorized(tvid), 15000, Duration.ofSeconds(1));
		assertTrue(server.players.authorized(tvid));
	}
}
