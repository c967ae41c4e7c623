package com.zalveno.appbase.prj.bmtv.protocol;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;

import com.selrorix.wodou.MainLooper;
import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.Protocol;
import com.zalveno.qdguanghan.Config;

import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

/**
 * The tests' requests to the stub store server, sent as the app sends them, their reply waited for
 * on the main looper: "succeed", "failed" (succeed() refused it), "http failed", or null when none came.
 */
public final class Replies implements IAppBaseCallback {
	private volatile String outcome;

	private Replies() {
	}

	/** send hands the request the handler that its reply goes to. */
	public static String run(Consumer<Handler> send) throws InterruptedException {
		Replies replies = new Replies();
		send.accept(new AppBaseHandler(replies));
		MainLooper.idleUntil(() -> replies.outcome != null, 10000);
		return replies.outcome;
	}

	public static String run(Protocol protocol) throws InterruptedException {
		return run(protocol::execute);
	}

	/** The login chain that MainActivity runs, for the device tvid. */
	public static void logIn(String tvid) throws InterruptedException {
		Context context = RuntimeEnvironment.getApplication();
		Config config = Config.getInstance();
		assertEquals("succeed", run(new TVRegistration(context, config).withTvid(tvid)));
		assertEquals("succeed", run(new TVGetToken(context, config)));
		assertEquals("succeed", run(new TVLogin(context, config)));
	}

	@Override
	public void onProtocolSucceed(IProtocol protocol) {
		outcome = "succeed";
	}

	@Override
	public void onProtocolFailed(IProtocol protocol) {
		outcome = "failed";
	}

	@Override
	public void onHttpFailed(IProtocol protocol) {
		outcome = "http failed";
	}
}
