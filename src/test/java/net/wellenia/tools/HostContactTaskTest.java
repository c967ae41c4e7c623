package net.wellenia.tools;

import static org.junit.Assert.assertEquals;

import com.selrorix.wodou.MainLooper;
import com.zalveno.qdguanghan.Config;
import com.zalveno.storeserver.StoreServer;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reachability probe that picks online or offline mode. */
@RunWith(RobolectricTestRunner.class)
public class HostContactTaskTest {

	private Boolean contact(String url) throws InterruptedException {
		final Boolean[] result = { null };
		new HostContactTask(reached -> result[0] = reached).execute(url);
		MainLooper.idleUntil(() -> result[0] != null, 15000);
		return result[0];
	}

	@Test
	public void stubServerPageReachedClosedPortNot() throws Exception {
		StoreServer.startLocal();
		assertEquals(Boolean.TRUE, contact(Config.getCheckUrl()));
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		assertEquals(Boolean.FALSE, contact("http://127.0.0.1:" + port + "/null.html"));
	}
}
