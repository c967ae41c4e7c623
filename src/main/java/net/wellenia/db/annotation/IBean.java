package net.wellenia.db.annotation;

import java.util.ArrayList;
import java.util.List;

/**
 * A bean read through its annotations: the table, the id column (null when the class has no @IId)
 * and the other mapped columns with their values (null when unset, or when read from a class).
 */
public class IBean {

    public String tableName;
    public Column id;
    public final List<Column> columns = new ArrayList<Column>();

    public static class Column {
        public String name;
        public Class<?> type;
        public Object value;
        public boolean notNull;
        public boolean caseNotSensitive;
        public boolean update = true;
        public boolean auto;
    }
}
