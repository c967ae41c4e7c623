package net.wellenia.updatenew;

import static org.junit.Assert.assertArrayEquals;

import com.selrorix.wodou.MainLooper;
import com.zalveno.qdguanghan.activity.Wellenia;
import com.zalveno.storeserver.StoreServer;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ranged download threads of an installed app's update. */
@RunWith(RobolectricTestRunner.class)
public class DownloadThreadTest {

	@Test
	public void aPartOneByteShortOfItsRangeFetchesTheLastByte() throws Exception {
		Wellenia app = (Wellenia) RuntimeEnvironment.getApplication();
		String url = StoreServer.startLocal().url() + "/apk/com.example.racer-1.0.3.apk";
		byte[] apk;
		try (InputStream in = new URL(url).openStream()) {
			apk = in.readAllBytes();
		}
		// The first part stopped one byte before its range's last byte; the other parts are done.
		String base = new File(app.getFilesDir(), "update").getPath();
		int block = apk.length / 3;
		byte[] held = apk.clone();
		held[block - 1] = '#';
		try (RandomAccessFile tmp = new RandomAccessFile(base + ".tmp", "rw")) {
			tmp.write(held);
		}
		UpdateSqlHelper db = UpdateSqlHelper.getInstance(app);
		db.insert("update.racer", 0, base + ".apk", 0, 0, url);
		db.updateProcess(new int[] { block - 1, block, apk.length - 2 * block }, "update.racer");

		new DownloadThread(app, url, base, -1, "update.racer").start();
		File done = new File(base + ".apk");
		MainLooper.idleUntil(done::exists, 15000);
		assertArrayEquals(apk, Files.readAllBytes(done.toPath()));
	}
}
