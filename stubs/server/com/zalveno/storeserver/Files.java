package com.zalveno.storeserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The files the store server hands out, for StoreServer, generated from their names and kept:
 * - /apk/PACKAGE-VERSION.apk, the APK of an app of the catalog (or of "upgrades") in that
 *   version, packed by aapt: its binary AndroidManifest.xml names the package, the version, the
 *   app's name as its label and a launcher activity;
 * - /images/NAME.png, a 64×64 image of one colour taken from the name;
 * - /media/NAME, bytes that stand for a video;
 * - /pages/NAME.html, a page titled NAME.
 * Each is served with its length and Range support (206 with Content-Range for "bytes=S-" and
 * "bytes=S-E", 416 past the end); an unknown APK is 404.
 */
public class Files {
	private static final Map<String, byte[]> APKS = new ConcurrentHashMap<String, byte[]>();
	private final StoreServer server;
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	private Files(StoreServer server) {
		this.server = server;
	}

	static void register(StoreServer server) {
		Files files = new Files(server);
		for (String path : new String[] { "/apk/", "/images/", "/media/", "/pages/" }) {
			server.page(path, files::serve);
		}
	}

	/** The path of an app's APK on the server, "/apk/PACKAGE-VERSION.apk". */
	static String apkPath(String packageName, String version) {
		return "/apk/" + packageName + "-" + version + ".apk";
	}

	/** The MD5, in hex, of the APK of an app of the catalog in a version. */
	static String apkMd5(Catalog catalog, String packageName, String version) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(apk(packageName, version, label(catalog, packageName, version))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] bytes;
		try {
			bytes = files.computeIfAbsent(path, this::generate);
		} catch (IllegalArgumentException e) {
			StoreServer.reply(exchange, 404, "text/plain", "not found: " + path, StandardCharsets.UTF_8);
			return;
		}
		String type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : path.endsWith(".png") ? "image/png"
				: path.endsWith(".html") ? "text/html; charset=UTF-8" : "video/mp4";
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		int start = 0;
		int end = bytes.length - 1;
		int status = 200;
		Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
		if (range.matches()) {
			start = Integer.parseInt(range.group(1));
			if (!range.group(2).isEmpty()) {
				end = Math.min(end, Integer.parseInt(range.group(2)));
			}
			if (start > end) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
				exchange.sendResponseHeaders(416, -1);
				exchange.close();
				return;
			}
			status = 206;
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
		}
		exchange.sendResponseHeaders(status, end - start + 1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes, start, end - start + 1);
		}
	}

	private byte[] generate(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/apk/")) {
			Matcher apk = Pattern.compile("(.+)-([^-]+)\\.apk").matcher(name);
			String label = apk.matches() ? label(server.catalog, apk.group(1), apk.group(2)) : null;
			if (label == null) {
				throw new IllegalArgumentException(path);
			}
			return apk(apk.group(1), apk.group(2), label);
		} else if (path.startsWith("/images/")) {
			BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			Color color = new Color(0x404040 | (name.hashCode() & 0xbfbfbf));
			for (int y = 0; y < 64; y++) {
				for (int x = 0; x < 64; x++) {
					image.setRGB(x, y, color.getRGB());
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(image, "png", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return out.toByteArray();
		} else if (path.startsWith("/pages/")) {
			return ("<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
		}
		byte[] media = new byte[16384];
		for (int i = 0; i < media.length; i++) {
			media[i] = (byte) (name.hashCode() + i * 31);
		}
		return media;
	}

	/**
	 * The label of this app of the catalog in this version, its name ("" for this app's own
	 * upgrade), or null when the catalog has no such app.
	 */
	private static String label(Catalog catalog, String packageName, String version) {
		JSONObject upgrade = catalog.root.optJSONObject("upgrades").optJSONObject(packageName);
		if (upgrade != null && version.equals(upgrade.optString("version"))) {
			return "";
		}
		JSONArray contents = catalog.root.optJSONArray("contents");
		for (int i = 0; i < contents.length(); i++) {
			JSONObject content = contents.optJSONObject(i);
			if (packageName.equals(content.optString("package_name")) && version.equals(content.optString("version"))) {
				return content.optString("contentname");
			}
		}
		return null;
	}

	/**
	 * An APK as the build's own aapt packs it, kept: a binary AndroidManifest.xml naming the
	 * package, its version, its label (when not empty) and one launcher activity, which the
	 * platform's package parser reads.
	 */
	private static byte[] apk(String packageName, String version, String label) {
		return APKS.computeIfAbsent(packageName + "-" + version, key -> {
			try {
				Path dir = java.nio.file.Files.createTempDirectory("apk");
				Path manifest = java.nio.file.Files.writeString(dir.resolve("AndroidManifest.xml"),
						"<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + packageName
								+ "\" android:versionName=\"" + version + "\"><application" + (label.isEmpty() ? "" : " android:label=\"" + label + "\"")
								+ "><activity android:name=\".Main\">"
								+ "<intent-filter><action android:name=\"android.intent.action.MAIN\"/>"
								+ "<category android:name=\"android.intent.category.LAUNCHER\"/></intent-filter>"
								+ "</activity></application></manifest>\n");
				Path apk = dir.resolve(key + ".apk");
				Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.toString(), "-I",
						"/usr/share/android-framework-res/framework-res.apk", "-F", apk.toString()).inheritIO().start();
				if (aapt.waitFor() != 0) {
					throw new IOException("aapt failed for " + key);
				}
				byte[] bytes = java.nio.file.Files.readAllBytes(apk);
				for (Path file : new Path[] { apk, manifest, dir }) {
					java.nio.file.Files.delete(file);
				}
				return bytes;
			} catch (IOException | InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
	}
}
