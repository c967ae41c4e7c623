package net.wellenia.downloadnew;

import static org.junit.Assert.assertArrayEquals;

import com.selrorix.wodou.MainLooper;
import com.zalveno.qdguanghan.activity.Wellenia;
import com.zalveno.storeserver.StoreServer;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ranged download threads of a new app's APK. */
@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {

	@Test
	public void pausedDownloadResumesWhereItStopped() throws Exception {
		Wellenia app = (Wellenia) RuntimeEnvironment.getApplication();
		String url = StoreServer.startLocal().url() + "/apk/com.example.racer-1.0.3.apk";
		byte[] apk;
		try (InputStream in = new URL(url).openStream()) {
			apk = in.readAllBytes();
		}
		// A pause left part of the first block and all of the last in the .tmp file (marked here,
		// to tell kept bytes from fetched ones) and each thread's count in download.db.
		String base = new File(app.getFilesDir(), "racer").getPath();
		int block = apk.length / 3;
		int kept = block / 2;
		byte[] marks = new byte[apk.length];
		Arrays.fill(marks, (byte) '#');
		try (RandomAccessFile tmp = new RandomAccessFile(base + ".tmp", "rw")) {
			tmp.write(marks);
		}
		DownloadSqlHelper.getInstance(app).update(url, new int[] { kept, 0, apk.length - 2 * block }, apk.length, base + ".apk", true);

		new DownloadThread(app, url, base).start();
		File done = new File(base + ".apk");
		MainLooper.idleUntil(done::exists, 15000);
		byte[] got = Files.readAllBytes(done.toPath());
		byte[] expected = marks.clone();
		System.arraycopy(apk, kept, expected, kept, 2 * block - kept);
		assertArrayEquals(expected, got);
	}

	@Test
	public void aPartOneByteShortOfItsRangeFetchesTheLastByte() throws Exception {
		Wellenia app = (Wellenia) RuntimeEnvironment.getApplication();
		String url = StoreServer.startLocal().url() + "/apk/com.example.racer-1.0.3.apk";
		byte[] apk;
		try (InputStream in = new URL(url).openStream()) {
			apk = in.readAllBytes();
		}
		// The first part stopped one byte before its range's last byte; the other parts are done.
		String base = new File(app.getFilesDir(), "short").getPath();
		int block = apk.length / 3;
		byte[] held = apk.clone();
		held[block - 1] = '#';
		try (RandomAccessFile tmp = new RandomAccessFile(base + ".tmp", "rw")) {
			tmp.write(held);
		}
		DownloadSqlHelper.getInstance(app).update(url, new int[] { block - 1, block, apk.length - 2 * block }, apk.length, base + ".apk", true);

		new DownloadThread(app, url, base).start();
		File done = new File(base + ".apk");
		MainLooper.idleUntil(done::exists, 15000);
		assertArrayEquals(apk, Files.readAllBytes(done.toPath()));
	}
}
