package net.wellenia.db.annotation;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reads entity classes and beans through @ITable, @IField and @IId. A field maps to the column
 * named by IField.title, else to its own name; static fields and fields marked notInclude are not
 * mapped.
 */
public final class IUtil {

    private IUtil() {
    }

    /** The table, id and columns of a class, with the values of the given bean when it is not null. */
    public static IBean parserBean(Class<?> clazz, Object object) {
        IBean bean = new IBean();
        bean.tableName = parserBeanForTableName(clazz);
        for (Field field : clazz.getDeclaredFields()) {
            IField iField = field.getAnnotation(IField.class);
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                    || (iField != null && iField.notInclude())) {
                continue;
            }
            IBean.Column column = new IBean.Column();
            column.name = columnName(field);
            column.type = field.getType();
            if (iField != null) {
                column.notNull = iField.notNull();
                column.caseNotSensitive = iField.isCaseNotSensitive();
                column.update = iField.update();
            }
            if (object != null) {
                try {
                    field.setAccessible(true);
                    column.value = field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            IId iId = field.getAnnotation(IId.class);
            if (iId != null) {
                column.auto = iId.auto();
                bean.id = column;
            } else {
                bean.columns.add(column);
            }
        }
        return bean;
    }

    public static IBean parserBean(Object object) {
        return parserBean(object.getClass(), object);
    }

    /** The @ITable name, or "" when the class has none. */
    public static String parserBeanForTableName(Class<?> clazz) {
        ITable table = clazz.getAnnotation(ITable.class);
        return table == null ? "" : table.name();
    }

    /** The column of the @IId field, or "" when the class has none. */
    public static String parserBeanForIdField(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.getAnnotation(IId.class) != null) {
                return columnName(field);
            }
        }
        return "";
    }

    /**
     * A new bean of the class filled from the cursor's current row: each mapped field from the
     * column of the same name; fields whose column is absent or NULL keep their default. Null when
     * the class can't be made.
     */
    public static Object parserCursor(Cursor cursor, Class<?> clazz) {
        try {
            Object object = clazz.getDeclaredConstructor().newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                IField iField = field.getAnnotation(IField.class);
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || (iField != null && iField.notInclude())) {
                    continue;
                }
                int index = cursor.getColumnIndex(columnName(field));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(object, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(object, cursor.getLong(index));
                } else {
                    field.set(object, cursor.getString(index));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String columnName(Field field) {
        IField iField = field.getAnnotation(IField.class);
        return iField != null && iField.title().length() > 0 ? iField.title() : field.getName();
    }
}
