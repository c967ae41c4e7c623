package com.zalveno.storeserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The splash image the app fetches after TVGetToken (SplashReq), for StoreServer: GET
 * /splash.png?token=T&version=V answers stubs/server/images/splash.png when T is a user token
 * this server gave, 403 for any other token.
 */
public class SplashHandler {

	static void register(StoreServer server) {
		server.page("/splash.png", exchange -> splash(server, exchange));
	}

	private static void splash(StoreServer server, HttpExchange exchange) throws IOException {
		String token = null;
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			if (pair.startsWith("token=")) {
				token = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
			}
		}
		if (!server.logins.issued(token)) {
			StoreServer.reply(exchange, 403, "text/plain", "not a token of this server", StandardCharsets.UTF_8);
			return;
		}
		byte[] image = Files.readAllBytes(new File("stubs/server/images/splash.png").toPath());
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, image.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(image);
		}
	}
}
