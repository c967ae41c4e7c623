package com.zalveno.storeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the store's server, which can't be had: a small working replacement on
 * 127.0.0.1 (an ephemeral port) for the app's tests and its start. It answers
 * - the XML POSTs <request key="KEY"><header>…</header><body>…</body></request> of the store
 *   protocol (any path; the app sends them to Config.getProtocolUrl()) in JSON
 *   {"response":{"header":{"result":{"code","message"},"sequence","client_ip"},"body":{…}}},
 *   each key by the KeyHandler registered for it: LoginHandlers (TVRegistration, TVGetToken,
 *   TVLogin), MenuHandlers (GetMenu, GetContentList), ContentHandlers (GetContentDetail,
 *   GetContentTVPlayUrl, GetADs, GetSaleDetail, GetAboutHtml, GetAreaList, GetHotWords),
 *   AppHandlers (GetAppDetail, GetAppDownloadUrl, BatchCheckUpdate, CheckUpdate), SearchHandlers
 *   (SearchContentList), ReportHandlers (ReportStatus, kept for reports()); an unknown key gets
 *   code UNKNOWN_KEY;
 * - GET /null.html, the reachability page;
 * - GET /api.php?query=IP and /weather/forecast?city=C, the location and weather look-ups
 *   (Lookups);
 * - GET /splash.png?token=T&version=V, the splash image for a token it gave (SplashHandler);
 * - GET /apk/…, /images/…, /media/…, /pages/…, generated files with Range support (Files);
 * - POST /cms_jdh/servlet/CheckService, the player's sign-in (PlayerCheckService);
 * - GET /playerCode2.0/play/api, the player's play URLs (PlayUrlService).
 * Its data is the catalog beside it, stubs/server/catalog.json (Catalog); the login chain's
 * devices, keys and tokens live in memory (LoginHandlers). A new key is one more handler, put
 * in place with register(key, handler) in the constructor; a new page is one more context.
 * From a test or a main class: StoreServer.startLocal() starts one per JVM and points the
 * app's server setting (the system property wodou.server) at it.
 */
public class StoreServer {
	public static final String SETTING = "wodou.server";
	public static final String OK = "0";
	public static final String UNKNOWN_KEY = "1001";
	public static final String BAD_REQUEST = "1002";
	public static final String UNKNOWN_DEVICE = "1003";
	public static final String BAD_TOKEN = "1004";
	public static final String LOGIN_REFUSED = "1005";
	public static final String NOT_FOUND = "1006";

	/** Answers one key: the reply's body, or a Refusal with its result code. */
	public interface KeyHandler {
		JSONObject answer(StoreRequest request) throws Refusal, JSONException;
	}

	public static class Refusal extends Exception {
		final String code;

		public Refusal(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	private static StoreServer local;

	private final HttpServer http;
	private final Map<String, KeyHandler> keys = new HashMap<String, KeyHandler>();
	final Catalog catalog;
	final LoginHandlers logins = new LoginHandlers();
	public final ReportHandlers reports = new ReportHandlers();
	public final PlayerCheckService players = new PlayerCheckService();

	public StoreServer(File catalogFile) throws IOException {
		catalog = new Catalog(catalogFile);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serveProtocol);
		http.createContext("/null.html", exchange -> reply(exchange, 200, "text/html", "<html><body></body></html>", StandardCharsets.UTF_8));
		logins.register(this);
		MenuHandlers.register(this);
		Lookups.register(this);
		SplashHandler.register(this);
		ContentHandlers.register(this);
		AppHandlers.register(this);
		SearchHandlers.register(this);
		reports.register(this);
		Files.register(this);
		players.register(this);
		PlayUrlService.register(this);
	}

	/**
	 * The server of this JVM on the default catalog, started on first use, with the app's
	 * server setting pointed at it.
	 */
	public static synchronized StoreServer startLocal() throws IOException {
		if (local == null) {
			local = new StoreServer(new File("stubs/server/catalog.json"));
			local.start();
		}
		System.setProperty(SETTING, local.url());
		return local;
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** The server's address, "http://127.0.0.1:PORT". */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void register(String key, KeyHandler handler) {
		keys.put(key, handler);
	}

	/** Serves a GET path (and every path under it) with handler. */
	public void page(String path, HttpHandler handler) {
		http.createContext(path, handler);
	}

	private void serveProtocol(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			reply(exchange, 404, "text/plain", "not found", StandardCharsets.UTF_8);
			return;
		}
		String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
		try {
			JSONObject header = new JSONObject();
			JSONObject body = new JSONObject();
			String code = OK;
			String message = "OK";
			try {
				StoreRequest request = new StoreRequest(this, text, ip);
				header.put("sequence", request.header("sequence"));
				KeyHandler handler = keys.get(request.key);
				if (handler == null) {
					throw new Refusal(UNKNOWN_KEY, "no such key: " + request.key);
				}
				body = handler.answer(request);
			} catch (Refusal refusal) {
				code = refusal.code;
				message = refusal.getMessage();
			}
			header.put("result", new JSONObject().put("code", code).put("message", message));
			header.put("client_ip", ip);
			JSONObject response = new JSONObject().put("header", header).put("body", body);
			reply(exchange, 200, "application/json", new JSONObject().put("response", response).toString(), StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	static void reply(HttpExchange exchange, int status, String type, String text, Charset charset) throws IOException {
		byte[] bytes = text.getBytes(charset);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=" + charset.name());
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
