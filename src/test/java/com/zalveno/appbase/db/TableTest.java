package com.zalveno.appbase.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.zalveno.appbase.prj.Model;
import com.zalveno.appbase.prj.gochinatv.model.MenuListData.Menu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rows of a Model class through a Table of a SampleDB, registered the way the app's databases do it. */
@RunWith(RobolectricTestRunner.class)
public class TableTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static class MenuDB extends SampleDB {
		MenuDB(Context context, int version) {
			super(context, "menus", version);
			putTable("Menu", new Table("Menu", Menu.class, this));
		}
	}

	private static Menu menu(int id, String text) {
		Menu menu = new Menu();
		menu.setMenuId(id);
		menu.setText(text);
		return menu;
	}

	@SuppressWarnings("unchecked")
	private static List<Menu> byId(Table table, int id) {
		return (List<Menu>) table.query("menuId=?", new String[] { String.valueOf(id) });
	}

	private static long createdOf(SampleDB db) {
		Cursor c = db.getReadableDatabase().query("Menu", new String[] { Model.Fields.DATE_CREATED }, null, null, null, null, null);
		c.moveToFirst();
		long created = c.getLong(0);
		c.close();
		return created;
	}

	@Test
	public void insertQueryUpdateDelete() {
		Table table = new MenuDB(context, 1).getTable("Menu");
		Menu first = menu(1, "Games");
		long id = table.insert(first);
		assertEquals(id, first.getPKIdValue());
		table.insert(menu(2, "Apps"));

		List<Menu> found = byId(table, 1);
		assertEquals(1, found.size());
		assertEquals("Games", found.get(0).getText());
		assertEquals(id, found.get(0).getPKIdValue());

		found.get(0).setText("Play");
		assertEquals(1, table.update(found.get(0)));
		assertEquals("Play", byId(table, 1).get(0).getText());
		assertEquals("Apps", byId(table, 2).get(0).getText());

		assertEquals(1, table.delete(found.get(0)));
		assertEquals(0, byId(table, 1).size());
		assertEquals(1, table.query().size());
	}

	@Test
	public void insertOrUpdateUpdatesAMatchAndInsertsOtherwise() throws Exception {
		MenuDB db = new MenuDB(context, 1);
		Table table = db.getTable("Menu");
		Map<String, String> where = new HashMap<String, String>();
		where.put(Menu.Fields.MENUID, "7");
		where.put(Menu.Fields.TEXT, "News");
		table.insertOrUpdate(menu(7, "News"), where);
		long created = createdOf(db);
		Thread.sleep(5);
		Menu seen = menu(7, "News");
		seen.setUrl("http://x/");
		table.insertOrUpdate(seen, where);
		assertEquals(1, table.query(where).size());
		assertEquals("http://x/", byId(table, 7).get(0).getUrl());
		assertEquals(created, createdOf(db));

		table.insertOrUpdate(menu(7, "Sport"), "menuId=? AND text=?", new String[] { "7", "Sport" });
		assertEquals(2, byId(table, 7).size());
		assertEquals(1, table.delete(where));
		assertEquals("Sport", byId(table, 7).get(0).getText());
		table.deleteAll();
		assertTrue(table.query().isEmpty());
	}

	@Test
	public void queryOrdersByTheGivenClause() {
		Table table = new MenuDB(context, 1).getTable("Menu");
		table.insert(menu(1, "b"));
		table.insert(menu(2, "a"));
		table.insert(menu(3, "c"));
		List<?> rows = table.query("text DESC");
		assertEquals(3, ((Menu) rows.get(0)).getMenuId());
		assertEquals(2, ((Menu) rows.get(2)).getMenuId());
	}

	@Test
	public void raisingTheVersionKeepsTablesAndRows() {
		MenuDB db = new MenuDB(context, 1);
		db.getTable("Menu").insert(menu(1, "Games"));
		db.close();
		assertEquals("Games", byId(new MenuDB(context, 2).getTable("Menu"), 1).get(0).getText());
	}
}
