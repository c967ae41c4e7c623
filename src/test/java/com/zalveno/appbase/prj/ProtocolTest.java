package com.zalveno.appbase.prj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.selrorix.wodou.MainLooper;
import com.sun.net.httpserver.HttpServer;
import com.zalveno.appbase.AppBaseHandler;
import com.zalveno.appbase.IAppBaseCallback;
import com.zalveno.appbase.IProtocol;
import com.zalveno.appbase.prj.cs.protocol.ClassificationsProtocol;
import com.zalveno.appbase.prj.upm.model.ModelBase;
import com.zalveno.appbase.prj.upm.protocol.CheckLoginState;
import com.zalveno.appbase.prj.upm.protocol.IUpmProtocolConfig;
import com.zalveno.appbase.prj.wasuplayer.model.AdVideoData;
import com.zalveno.appbase.prj.wasuplayer.protocol.AdVideo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A protocol executed against a server on 127.0.0.1 reaches the AppBaseHandler callback that its reply calls for. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest implements IAppBaseCallback {
	private HttpServer server;
	private String base;
	private final Context context = RuntimeEnvironment.getApplication();
	private String outcome;
	private IProtocol reached;
	private final AtomicReference<String> request = new AtomicReference<String>();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			request.set(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
					+ exchange.getRequestHeaders().getFirst("Msg") + " " + body.toString("UTF-8"));
			String reply = path.endsWith(".xml")
					? "<Info><StartTime>5</StartTime><Ad><ID>1</ID><VerSRC>http://a/v.mp4</VerSRC></Ad></Info>"
					: "{\"code\":" + path.split("/")[1] + ",\"message\":\"m\",\"success\":true}";
			byte[] bytes = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(path.equals("/404") ? 404 : 200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void run(Protocol protocol) throws InterruptedException {
		protocol.execute(new AppBaseHandler(this));
		MainLooper.idleUntil(() -> outcome != null, 10000);
		assertSame(protocol, reached);
	}

	@Override
	public void onProtocolSucceed(IProtocol protocol) {
		outcome = "succeed";
		reached = protocol;
	}

	@Override
	public void onProtocolFailed(IProtocol protocol) {
		outcome = "failed";
		reached = protocol;
	}

	@Override
	public void onHttpFailed(IProtocol protocol) {
		outcome = "http failed";
		reached = protocol;
	}

	@Test
	public void goodReplySucceeds() throws Exception {
		run(new ClassificationsProtocol(context, null).withFullUrl(base + "/200"));
		assertEquals("succeed", outcome);
		assertEquals("GET null null ", request.get());
	}

	@Test
	public void replyThatSucceedRefusesFails() throws Exception {
		run(new ClassificationsProtocol(context, null).withFullUrl(base + "/500"));
		assertEquals("failed", outcome);
	}

	@Test
	public void httpErrorFailsTheRequest() throws Exception {
		ClassificationsProtocol protocol = (ClassificationsProtocol) new ClassificationsProtocol(context, null).withFullUrl(base + "/404");
		run(protocol);
		assertEquals("http failed", outcome);
		assertEquals(404, protocol.statusCode());
	}

	@Test
	public void xmlReplyIsParsedIntoTheData() throws Exception {
		AdVideo protocol = new AdVideo(context).withUrl(base + "/ad.xml");
		run(protocol);
		assertEquals("succeed", outcome);
		AdVideoData.Info info = ((AdVideoData) protocol.getData()).getInfoList().get(0);
		assertEquals(5, info.getStartTime());
		assertEquals("http://a/v.mp4", info.getAdList().get(0).getVerSrc());
	}

	@Test
	public void postSendsTheBodyWithItsContentTypeAndHeaders() throws Exception {
		CheckLoginState protocol = new CheckLoginState(context, new IUpmProtocolConfig() {
			public String getUpmUrlBase() { return base + "/0"; }
			public String getUpmTvid() { return "tv"; }
			public String getUpmSiteId() { return "1"; }
			public boolean isUpmDebugEnabled() { return true; }
		}).withUid("u1");
		run(protocol);
		assertEquals("succeed", outcome);
		assertEquals(0, ((ModelBase) protocol.getData()).getCode());
		assertEquals("POST application/json 1101013 {\"uid\":\"u1\"}", request.get());
	}
}
