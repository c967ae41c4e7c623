/*
 * Downloads one byte range, from startPosition to endPosition inclusive, of a remote file into a
 * local file that it shares with other threads. It sends an HTTP Range request and writes each
 * chunk at the matching offset of a RandomAccessFile. curPosition and downloadSize advance as
 * bytes arrive, so the owner can poll progress through getDownloadSize and isFinished, or pause
 * the thread with stopDownload. If the stream ends before the range is done, or any exception
 * occurs, the thread reports failure to its DownloadImpThread and has it delete the temporary
 * file.
 */
package net.wellenia.downloadnew;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载线程类
 * 功能描述：每个下载线程实例只负责该线程的下载工作，startPosition是该线程负责下载的起始位置，endPosition是该线程负责下载的源文件末位置
 * 此外，因为随时停止下载，需要记录当前的curPosition指示该线程已经下载到文件中的位置，在恢复下载的时候，直接从curPostion开始
 * downloadSize记录的是该线程已经下载的文件大小，用来统计文件整个下载的情况
 *
 */
public class FileDownloadThread extends Thread {

    /** 字节缓冲区大小 */
    private static final int BUFFER_SIZE = 1024 * 10;
    /** 文件名 */
    private String fileName;
    /** 文件下载地址 */
    private URL url;
    /** 该线程负责下载的数据量的起始位置 */
    public long startPosition;
    /** 该线程已经下载的数据量的末位置，用于在暂停下载的时候记录位置 */
    public long curPosition;
    /** 该线程负责下载的数据量的末位置 */
    public long endPosition;
    /** 文件的数据量大小 */
    private long dataSize;
    /** 请求连接超时时间（秒） */
    private int timeout = 300;
    /** 已经下载文件的大小 */
    private volatile long downloadSize = 0;
    /** 是否停止下载,父线程接到用户请求线程暂停时候设置 */
    private volatile boolean stop = false;
    DownloadImpThread downloadThread = null;

    /**
     * 构造函数
     *
     * @param url        文件下载地址
     * @param fileName   文件名
     * @param startPos   线程下载的起始位置
     * @param endPos     线程下载的结束位置
     * @param curPostion 线程当前已下载到的位置
     */
    public FileDownloadThread(DownloadImpThread downloadThred, URL url,
            String fileName, long startPos, long endPos, long curPostion) {

        this.url = url;
        this.fileName = fileName;
        this.startPosition = startPos;
        this.curPosition = curPostion;
        this.endPosition = endPos;
        // The result is end minus start: a range of 0 to 999 gives 999.
        this.dataSize = endPos - startPos;
        // A resumed thread counts the bytes it already holds: start 0 with curPostion 400 gives
        // 400.
        downloadSize = curPostion - startPosition;
        this.downloadThread = downloadThred;
    }

    public String toString() {

        return "startPos " + this.startPosition
                + " endPosition " + endPosition + " downloadSize " + downloadSize;
    }

    public long getDataSize() {

        return this.dataSize;
    }

    /**
     * 停止下载
     */
    public void stopDownload() {

        stop = true;
    }

    public void run() {
        RandomAccessFile out = null;
        InputStream inStream = null;
        byte[] buffer = new byte[BUFFER_SIZE];
        // 读取的实际长度
        int len = -1;
        HttpURLConnection conn = null;
        try {
            // Open connection to URL.

            conn = (HttpURLConnection) url.openConnection();
            conn.setAllowUserInteraction(true);
            conn.setRequestMethod("GET");
            //读取超时时间
            conn.setReadTimeout(timeout*1000);
            //连接超时时间
            conn.setConnectTimeout(timeout*1000);
            // Asking only for curPosition through endPosition lets a resumed thread fetch just
            // what is still missing.
            conn.setRequestProperty("Range", "bytes=" + curPosition + "-"
                    + (endPosition));

            File file = new File(fileName);
            out = new RandomAccessFile(file, "rw");

            //将文件指针定位到curPosition
            out.seek(curPosition);
            inStream = conn.getInputStream();

            // stop is read only between reads, so a pause takes effect after the current chunk is
            // written.
            while (curPosition <= endPosition && !stop) {

                len = inStream.read(buffer);
                // Reaching the end of the stream while curPosition is still within the range means
                // the data came up short, so it is treated as a failure.
                if (len == -1) {
                    //发送文件下载失败的广播
                    downloadThread.sendDownloadFailBroadcast();
                    downloadThread.deleteTmpFile();

                    break;
                }
                out.write(buffer, 0, len);
                curPosition = curPosition + len;

                // Only the bytes up to and including endPosition are counted. With end 999, a read
                // of 20 that moves cur from 990 to 1010 adds 20 - 11 + 1 = 10.
                if(curPosition > endPosition){
                    downloadSize += len - (curPosition - endPosition) +1;
                }else{
                    downloadSize += len ;
                }
            }

            // The streams are closed here only on the normal path; the catch block closes them
            // itself on errors.
            inStream.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Every exception, timeouts included, ends with the same failure broadcast and
            // temp-file deletion as a short stream.
            downloadThread.sendDownloadFailBroadcast();
            downloadThread.deleteTmpFile();
        }
    }

    /**
     * 下载是否已经完成
     *
     * @return 是否已下载到末位置
     */
    public boolean isFinished() {

        // True once curPosition has passed endPosition, the range's last byte.
        return this.curPosition > endPosition;
    }

    /**
     * 已经下载的数据大小
     *
     * @return 已下载的字节数
     */
    public long getDownloadSize() {

        return downloadSize;
    }
}
