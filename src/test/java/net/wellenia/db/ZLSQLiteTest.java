package net.wellenia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalveno.qdguanghan.activity.Wellenia;

import java.util.List;

import net.wellenia.db.entity.AppItem;
import net.wellenia.db.entity.CollectCont;
import net.wellenia.db.entity.ResultContent;
import net.wellenia.tools.OtherTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** ZLSQLite creates its database and stores and finds the app's rows, the way OtherTools uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Wellenia.class)
public class ZLSQLiteTest {

	@Test
	public void appDownloadStoredFoundAndUpdatedByUrl() {
		String url = "http://127.0.0.1/apk/it's.apk";
		OtherTools.insertAppDownload(0, 1, url, "", "abc", "6001", "O'Brien's game", "12", "1.0", "", 7);
		OtherTools.updateAppDownloadStatus(url, 2, "/sdcard/it's.apk", "com.example.game", "downloadUrl");

		List<AppItem> found = OtherTools.queryAppDownloadStatus(url);
		assertEquals(1, found.size());
		assertEquals(2, found.get(0).getDownloadStatus());
		assertEquals("/sdcard/it's.apk", found.get(0).getSavePlace());
		assertEquals("O'Brien's game", found.get(0).getName());
		assertEquals("abc", found.get(0).getMd5());
	}

	@Test
	public void collectedContentReplacesItsEarlierRow() {
		assertNull(OtherTools.queryCollectCont());
		assertEquals(false, OtherTools.insertCollectCont("c1", "10", "first", ""));
		assertEquals(true, OtherTools.insertCollectCont("c1", "10", "again", ""));
		OtherTools.insertCollectCont("c2", "11", "second", "");

		List<CollectCont> found = OtherTools.queryCollectCont();
		assertEquals(2, found.size());
		assertEquals(3, found.get(0).getId());
		assertEquals(2, found.get(1).getId());
	}

	@Test
	public void localAppStoredOnceAndFoundByPackage() {
		ResultContent app = new ResultContent();
		app.setPackName("com.example.game");
		app.setContentname("Game");
		app.setContenttype("333");
		app.setPinyin("game");
		OtherTools.insertLocalApp(app);
		OtherTools.insertLocalApp(app);

		List<ResultContent> found = OtherTools.queryLocalApp("packName = ?", new String[] { "com.example.game" }, null);
		assertEquals(1, found.size());
		assertEquals("Game", found.get(0).getContentname().toString());
		assertEquals("333", found.get(0).getContenttype());
	}
}
