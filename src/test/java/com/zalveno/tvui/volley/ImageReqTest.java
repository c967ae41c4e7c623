package com.zalveno.tvui.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.android.volley.VolleyError;
import com.selrorix.wodou.MainLooper;
import com.sun.net.httpserver.HttpServer;
import com.zalveno.tvui.app.PosterView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Images asked for through ImageReq from a server on 127.0.0.1 reach the listener, the poster and the cache. */
@RunWith(RobolectricTestRunner.class)
public class ImageReqTest {
	private HttpServer server;
	private String base;
	private final AtomicInteger hits = new AtomicInteger();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private BitmapDrawable drawable;
	private VolleyError error;

	@Before
	public void startServer() throws Exception {
		BufferedImage image = new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		final byte[] bytes = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			hits.incrementAndGet();
			boolean found = exchange.getRequestURI().getPath().endsWith(".png");
			exchange.getResponseHeaders().add("Content-Type", "image/png");
			exchange.getResponseHeaders().add("Cache-Control", "no-store, no-cache");
			exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				if (found) {
					out.write(bytes);
				}
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		VolleyClient.getInstance().clearCache();
		server.stop(0);
	}

	private final ForceCachedImageLoader.ImageListener listener = new ForceCachedImageLoader.ImageListener() {
		@Override
		public void onResponse(ForceCachedImageLoader.ImageContainer response, boolean isImmediate) {
			if (response.getBitmapDrawable() != null) {
				drawable = response.getBitmapDrawable();
			}
		}

		@Override
		public void onErrorResponse(VolleyError e) {
			error = e;
		}
	};

	private void waitForAnswer() throws InterruptedException {
		// The loader batches its answers 100 ms on the main looper.
		MainLooper.idleUntil(() -> drawable != null || error != null, 10000, Duration.ofMillis(100));
	}

	@Test
	public void imageReachesListenerAndPoster() throws Exception {
		PosterView poster = new PosterView(activity);
		poster.getTitleView().setText("Poster");
		activity.setContentView(poster);
		String url = base + "/poster.png";
		ImageReq.get(activity, url, new ForceCachedImageLoader.ImageListener() {
			@Override
			public void onResponse(ForceCachedImageLoader.ImageContainer response, boolean isImmediate) {
				listener.onResponse(response, isImmediate);
				if (response.getBitmapDrawable() != null && response.getRequestUrl().equals(url)) {
					poster.getForegroundView().setImageDrawable(response.getBitmapDrawable());
				}
			}

			@Override
			public void onErrorResponse(VolleyError e) {
				listener.onErrorResponse(e);
			}
		});
		waitForAnswer();

		assertNotNull(drawable);
		assertEquals(6, drawable.getBitmap().getWidth());
		assertEquals(4, drawable.getBitmap().getHeight());
		assertSame(drawable, poster.getForegroundView().getDrawable());
		assertEquals("Poster", poster.getTitleView().getText().toString());
		assertEquals(View.VISIBLE, poster.getTitleView().getVisibility());
	}

	@Test
	public void imagesStayCachedWhateverTheHeadersUntilCleared() throws Exception {
		String url = base + "/cached.png";
		ImageReq.get(activity, url, listener);
		waitForAnswer();
		assertEquals(1, hits.get());

		// A loader with an empty memory cache over the same queue finds the file on disk.
		ForceCachedImageLoader fresh = new ForceCachedImageLoader(
				com.zalveno.appbase.volley.VolleyClient.getInstance().getRequestQueue(), activity.getResources());
		drawable = null;
		fresh.get(url, listener, 0, 0);
		waitForAnswer();
		assertNotNull(drawable);
		assertEquals(1, hits.get());

		VolleyClient.getInstance().clearCache();
		drawable = null;
		ImageReq.get(activity, url, listener, 3, 2);
		waitForAnswer();
		assertNotNull(drawable);
		assertEquals(2, hits.get());
		assertEquals(3, drawable.getBitmap().getWidth());
	}

	@Test
	public void missingImageReachesErrorListener() throws Exception {
		ImageReq.get(activity, base + "/missing", listener, 10, 10);
		waitForAnswer();
		assertNotNull(error);
		assertNull(drawable);
	}
}
