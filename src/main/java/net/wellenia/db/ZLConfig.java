/*
 * Database name, schema version, and the entity classes whose tables ZLSQLite.createTables builds;
 * raising the version runs its upgrade steps.
 */
package net.wellenia.db;

import net.wellenia.db.entity.AppItem;
import net.wellenia.db.entity.CollectCont;
import net.wellenia.db.entity.EpgItem;
import net.wellenia.db.entity.ResultContent;

public final class ZLConfig {

	public static String DATABASE_NAME = "Wellenia.db";

	public static int DATABASE_VERSION = 7;

	public static Class[] TABLE_ENTITY = { CollectCont.class, AppItem.class, ResultContent.class,EpgItem.class };

}
