package net.wellenia.db;

import android.database.sqlite.SQLiteDatabase;

import net.wellenia.db.annotation.IBean;
import net.wellenia.db.annotation.IUtil;

/**
 * The SQL that ZLSQLite runs with execSQL, built from the annotations of an entity: CREATE TABLE,
 * INSERT and UPDATE. Values are written as SQL literals, strings quoted with their quotes doubled.
 */
public class ZLUtil {

    public static void createTable(SQLiteDatabase db, Class<?> clazz) {
        IBean bean = IUtil.parserBean(clazz, null);
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(bean.tableName).append(" (");
        if (bean.id != null) {
            sql.append(bean.id.name).append(" INTEGER PRIMARY KEY")
                    .append(bean.id.auto ? " AUTOINCREMENT, " : ", ");
        }
        for (IBean.Column column : bean.columns) {
            boolean integer = column.type == int.class || column.type == long.class
                    || column.type == Integer.class || column.type == Long.class;
            sql.append(column.name).append(integer ? " INTEGER" : " TEXT")
                    .append(column.notNull ? " NOT NULL" : "")
                    .append(column.caseNotSensitive ? " COLLATE NOCASE" : "").append(", ");
        }
        sql.setLength(sql.length() - 2);
        db.execSQL(sql.append(")").toString());
    }

    /** INSERT of the bean's set columns; an auto id is left to the database. */
    public static String createInsertSql(IBean bean) {
        StringBuilder names = new StringBuilder();
        StringBuilder values = new StringBuilder();
        if (bean.id != null && !bean.id.auto) {
            names.append(bean.id.name).append(',');
            values.append(literal(bean.id.value)).append(',');
        }
        for (IBean.Column column : bean.columns) {
            if (column.value != null) {
                names.append(column.name).append(',');
                values.append(literal(column.value)).append(',');
            }
        }
        names.setLength(names.length() - 1);
        values.setLength(values.length() - 1);
        return "INSERT INTO " + bean.tableName + " (" + names + ") VALUES (" + values + ")";
    }

    /** The search table's rows (local apps) go in the same way as the others. */
    public static String createInsertSqlForSearch(IBean bean) {
        return createInsertSql(bean);
    }

    /**
     * UPDATE of the rows whose column whereArg holds the bean's value of that column; it sets the
     * bean's columns that are not null and not marked update=false, and leaves the id alone.
     */
    public static String createUpdateSql(IBean bean, String whereArg) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(bean.tableName).append(" SET ");
        Object key = null;
        if (bean.id != null && bean.id.name.equals(whereArg)) {
            key = bean.id.value;
        }
        for (IBean.Column column : bean.columns) {
            if (column.name.equals(whereArg)) {
                key = column.value;
            }
            if (column.value != null && column.update) {
                sql.append(column.name).append('=').append(literal(column.value)).append(',');
            }
        }
        sql.setLength(sql.length() - 1);
        return sql.append(" WHERE ").append(whereArg)
                .append(key == null ? " IS NULL" : "=" + literal(key)).toString();
    }

    private static String literal(Object value) {
        if (value == null) {
            return "NULL";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        return "'" + value.toString().replace("'", "''") + "'";
    }
}
