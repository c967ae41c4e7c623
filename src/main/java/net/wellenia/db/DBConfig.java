package net.wellenia.db;

/**
 * Tables of the play database (paly.db): DBApp fills the create statements, DBModel reads the
 * play history with HISTORY_PROJECTION.
 */
public class DBConfig {

    public static String[] Sqlite_Tables = new String[4];

    public static final String[] HISTORY_PROJECTION = { "_id", "cId", "duration", "info", "jsonURL",
            "number", "pic", "position", "title", "totalEpisodes", "price", "pdsd", "description",
            "CreatedTime", "type" };
}
