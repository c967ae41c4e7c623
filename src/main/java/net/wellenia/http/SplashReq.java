package net.wellenia.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalveno.appbase.utils.ServerSetting;
import com.zalveno.qdguanghan.activity.Wellenia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches the store's splash image for the user token and app version it is given (GET
 * /splash.png?token=…&version=… on the store server) and keeps it in the app's files, where
 * convertToBitmap finds it at the next start. An answer other than an image leaves the kept one.
 */
public class SplashReq implements Runnable {

	private static final String SPLASH_URL = "http://api-test.example/splash.png";
	private final String token;
	private final String version;

	public SplashReq(String token, String version) {
		this.token = token;
		this.version = version;
	}

	private static File splashFile() {
		return new File(Wellenia.instance.getFilesDir(), "splash.png");
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			String url = ServerSetting.url(SPLASH_URL) + "?token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8")
					+ "&version=" + URLEncoder.encode(version == null ? "" : version, "UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				data.write(buffer, 0, n);
			}
			in.close();
			byte[] image = data.toByteArray();
			if (BitmapFactory.decodeByteArray(image, 0, image.length) == null) {
				return;
			}
			File part = new File(splashFile().getPath() + ".part");
			FileOutputStream out = new FileOutputStream(part);
			try {
				out.write(image);
			} finally {
				out.close();
			}
			part.renameTo(splashFile());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** The kept splash image, or null when there is none. */
	public static Bitmap convertToBitmap() {
		File file = splashFile();
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}
}
