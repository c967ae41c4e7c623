package net.wellenia.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.wellenia.db.annotation.IUtil;
import net.wellenia.db.entity.AppItem;
import net.wellenia.db.entity.CollectCont;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ORM the way ZLSQLite runs it: tables from the annotations, INSERT and UPDATE strings run with
 * execSQL, rows read back into beans. (ZLSQLite itself compiles once Wellenia does.)
 */
@RunWith(RobolectricTestRunner.class)
public class ZLUtilTest {

	private final SQLiteDatabase db = SQLiteDatabase.create(null);

	private <T> List<T> find(Class<T> clazz, String selection, String... args) {
		List<T> rows = new ArrayList<T>();
		Cursor cursor = db.query(IUtil.parserBeanForTableName(clazz), null, selection, args, null, null,
				IUtil.parserBeanForIdField(clazz).isEmpty() ? null : IUtil.parserBeanForIdField(clazz));
		while (cursor.moveToNext()) {
			rows.add(clazz.cast(IUtil.parserCursor(cursor, clazz)));
		}
		cursor.close();
		return rows;
	}

	@Test
	public void appItemStoredFoundAndPartlyUpdatedByUrl() {
		ZLUtil.createTable(db, AppItem.class);
		AppItem item = new AppItem();
		item.setDownloadUrl("http://127.0.0.1/apps/it's.apk");
		item.setDownloadStatus(1);
		item.setName("O'Brien's game");
		item.setMd5("abc");
		item.setQueueId(7);
		db.execSQL(ZLUtil.createInsertSql(IUtil.parserBean(item)));

		AppItem change = new AppItem();
		change.setDownloadUrl(item.getDownloadUrl());
		change.setDownloadStatus(2);
		change.setSavePlace("/sdcard/it's.apk");
		db.execSQL(ZLUtil.createUpdateSql(IUtil.parserBean(change), "downloadUrl"));

		List<AppItem> found = find(AppItem.class, "downloadUrl=?", item.getDownloadUrl());
		assertEquals(1, found.size());
		assertEquals(2, found.get(0).getDownloadStatus());
		assertEquals("/sdcard/it's.apk", found.get(0).getSavePlace());
		assertEquals("O'Brien's game", found.get(0).getName());
		assertEquals("abc", found.get(0).getMd5());
		assertNull(found.get(0).getVersion());
	}

	@Test
	public void collectContGetsItsAutoId() {
		ZLUtil.createTable(db, CollectCont.class);
		for (String cId : new String[] { "c1", "c2" }) {
			CollectCont cont = new CollectCont();
			cont.setcId(cId);
			cont.setTitle("title " + cId);
			db.execSQL(ZLUtil.createInsertSql(IUtil.parserBean(cont)));
		}
		List<CollectCont> found = find(CollectCont.class, null);
		assertEquals(2, found.size());
		assertEquals(1, found.get(0).getId());
		assertEquals(2, found.get(1).getId());
		assertEquals(1, find(CollectCont.class, "cId=? and p_id=2", "c2").size());
	}
}
