package net.wellenia.db;

/**
 * What DBModel offers over the play database: open state, closing, and the image cache.
 */
public interface DbOperator {

    void close();

    boolean ifOpen();

    boolean saveImage(String pactName, String picUrl, byte[] pic);

    byte[] getImage(String picUrl);

    void clearImageCache();
}
