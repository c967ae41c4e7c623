/*
 * Plays downloaded videos one after another in a loop while a single background thread fetches the
 * videos listed by the caller. setCaches records the entries as rows in a SQLite table through
 * CacheTaskQueue and CacheDB, starts the download worker and asks the handler to play. play()
 * reads back the rows whose status is downloaded and plays the next file from the app cache
 * directory, named cid plus type. Until at least one file is ready, the handler retries every 5
 * seconds; that retry is paused while the view is detached from the window. A row's status moves
 * from unknown (-1) to downloading (0) and then to downloaded (1) or error (-2), and the row is
 * matched by its cid and url.
 */
package com.zalveno.qdguanghan.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.zalveno.appbase.db.SampleDB;
import com.zalveno.appbase.db.Table;
import com.zalveno.appbase.prj.Model;
import com.zalveno.qdguanghan.Config;
import com.selrorix.wodou.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CachedVideoView extends FrameLayout implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "PlayVideoView";
    /**
     * Message code used by playHandler; no other code is handled.
     */
    private static final int MSG_PLAY = 10000;

    public CachedVideoView(Context context) {
        super(context);
        init();
    }

    public CachedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CachedVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private VideoView videoView;

    @SuppressLint("NewApi")
    private void init() {
        Config.logi(TAG, "init");
        LayoutInflater.from(getContext()).inflate(R.layout.view_cached_videoview, this);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        mask = (MaskView) findViewById(R.id.mask);
        queue = new CacheTaskQueue(getContext());
    }

    private CacheTaskQueue queue;
    private List<CacheEntry> waitingEntries;

    /**
     * cleanup() runs first and deletes every row with status unknown, downloading or error, so an
     * unfinished or failed entry is inserted again fresh. Rows that are already downloaded are
     * kept, and has() skips them by url and cid, so they are not duplicated. getCached() returns
     * every downloaded row, so downloaded videos missing from this list still play.
     */
    public void setCaches(List<CacheEntry> caches) {
        waitingEntries = caches;
        queue.cleanup();
        for (CacheEntry entry : waitingEntries) {
            if (!queue.has(entry)) {
                queue.add(entry);
            }
        }
        // Returns at once if a worker thread from an earlier call is still running; the new rows
        // are then picked up by that worker's loop.
        queue.start();

        // First attempt. If nothing is downloaded yet, play() returns false and the handler keeps
        // retrying.
        playHandler.sendEmptyMessage(MSG_PLAY);
    }

    /**
     * Uses the default constructor, so it is bound to the looper of the thread that builds the
     * view.
     */
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_PLAY:
                // Retries every 5000 ms until play() succeeds. After that, onCompletion moves on
                // to the next video, not this message.
                if (!play()) {
                    sendEmptyMessageDelayed(MSG_PLAY, 5000);
                }
                break;

            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    private List<CacheEntry> playingEntries;
    /**
     * Starts at -1 so that the first increment in play() selects index 0.
     */
    private int currentIndex = -1;
    private MaskView mask;
    /**
     * Set only when onDetachedFromWindow removed a pending retry, so onAttachedToWindow knows to
     * resume polling.
     */
    private boolean pollingPaused;

    /**
     * Queries the downloaded rows again on every call, so downloads that finish during playback
     * join the rotation. Returns false when there is nothing to play.
     */
    public boolean play() {
        playingEntries = queue.getCached();

        if (null != playingEntries && playingEntries.size() > 0) {
            // Pre-increments and wraps around. With 3 cached rows and currentIndex 2: ++ gives 3,
            // and 3 % 3 = 0, so playback restarts at the first row. The index refers to the order
            // of the latest query.
            currentIndex = ++currentIndex % playingEntries.size();
            CacheEntry cache = playingEntries.get(currentIndex);
            // This path must match the file that download() writes: the cache directory plus cid +
            // type.
            videoView.setVideoPath(new File(getContext().getCacheDir(), cache.getCid() + cache.getType())
                    .getAbsolutePath());
            videoView.start();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears pollingPaused so that reattaching does not restart polling, and resets the index so
     * the next play() begins at the first row.
     */
    public void stop() {
        playHandler.removeMessages(MSG_PLAY);
        pollingPaused = false;
        videoView.stopPlayback();
        currentIndex = -1;
        playingEntries = null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Config.logi(TAG, "onCompletion(" + mp + ")");
        play();
    }

    /**
     * 跟踪播放状态
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Config.logi(TAG, "onInfo(" + mp + ", " + what + ", " + extra + ")");
        switch (what) {
        case MediaPlayer.MEDIA_INFO_UNKNOWN: {
            Config.logi(TAG, "MEDIA_INFO_UNKNOWN");
            break;
        }
        case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING: {
            Config.logi(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
            break;
        }
        case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
            Config.logi(TAG, "MEDIA_INFO_BUFFERING_START");
            break;
        }
        case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
            Config.logi(TAG, "MEDIA_INFO_BUFFERING_END");
            break;
        }
        case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING: {
            Config.logi(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
            break;
        }
        case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE: {
            Config.logi(TAG, "MEDIA_INFO_NOT_SEEKABLE");
            break;
        }
        case MediaPlayer.MEDIA_INFO_METADATA_UPDATE: {
            Config.logi(TAG, "MEDIA_INFO_METADATA_UPDATE");
            break;
        }
        }
        return false;
    }

    // 只记录宽、高与Duration信息
    @Override
    public void onPrepared(MediaPlayer mp) {
        Config.logi(TAG, "onPrepared(" + mp + ")");
        Config.logi(TAG, "getVideoWidth():" + mp.getVideoWidth());
        Config.logi(TAG, "getVideoHeight():" + mp.getVideoHeight());
        Config.logi(TAG, "getDuration():" + mp.getDuration());
    }

    @Override
    protected void onDetachedFromWindow() {
        Config.logi(TAG, "onDetachedFromWindow");
        if (playHandler.hasMessages(MSG_PLAY)) {
            pollingPaused = true;
            playHandler.removeMessages(MSG_PLAY);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        Config.logi(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        // Resumes polling at once, not after the 5 s delay.
        if (pollingPaused) {
            pollingPaused = false;
            playHandler.sendEmptyMessage(MSG_PLAY);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Config.logi(TAG, "onError(" + mp + ", " + what + ", " + extra + ")");
        return false;
    }

    /**
     * 缓存组件
     * 
     */
    static class CacheTaskQueue {

        /**
         * Each queue wraps its own CacheDB instance opened on the given context.
         */
        public CacheTaskQueue(Context context) {
            this.context = context;
            db = new CacheDB(context);
        }

        /**
         * The cid and type are derived from the url by CacheEntry(String). Empty input is rejected
         * before that constructor can run.
         */
        public boolean add(String url) {
            if (TextUtils.isEmpty(url)) {
                Config.logi(TAG, "url shouldn't be null/empty.");
                return false;
            }

            return add(new CacheEntry(url));
        }

        /**
         * Uses the caller's cid; the type is still taken from the url's last '.'.
         */
        public boolean add(String url, String cid) {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cid)) {
                Config.logi(TAG, "url & cid shouldn't be null/empty.");
                return false;
            }

            return add(new CacheEntry(url, cid));
        }

        /**
         * Does not check for an existing row; callers use has() first. Treats an insert result
         * above 0 as success.
         */
        public boolean add(CacheEntry cache) {
            if (null == cache) {
                return false;
            }

            return (0 < db.getCacheTable().insert(cache));
        }

        /**
         * A match needs both url and cid to be equal.
         */
        public boolean has(String url, String cid) {
            Map<String, String> where = new HashMap<String, String>();
            where.put(CacheEntry.Fields.URL, url);
            where.put(CacheEntry.Fields.CID, cid);

            List<CacheEntry> result = (List<CacheEntry>) db.getCacheTable().query(where);

            return result.size() > 0;
        }

        public boolean has(CacheEntry cache) {
            return has(cache.url, cache.cid);
        }

        /**
         * Passes a null cid, so the delete filters on url alone and removes every row for that
         * url, whatever its cid.
         */
        public void remove(String url) {
            remove(url, null);
        }

        public void remove(String url, String cid) {
            Map<String, String> where = new HashMap<String, String>();
            where.put(CacheEntry.Fields.URL, url);
            // A null or empty cid drops the cid condition from the filter.
            if (null != cid && !TextUtils.isEmpty(cid)) {
                where.put(CacheEntry.Fields.CID, cid);
            }

            db.getCacheTable().delete(where);
        }

        public void remove(CacheEntry cache) {
            remove(cache.url, cache.cid);
        }

        /**
         * Deletes rows with status below 1, that is error (-2), unknown (-1) and downloading (0).
         * Files already on disk are left alone.
         */
        public void cleanup() {
            db.getCacheTable().delete(
                    CacheEntry.Fields.STATUS + "<?",
                    new String[] {
                        String.valueOf(CacheEntry.STATUS_DOWNLOADED)
                    });
        }

        /**
         * Matches status exactly 1, in the order the table query returns.
         */
        public List<CacheEntry> getCached() {
            Map<String, String> where = new HashMap<String, String>();
            where.put(CacheEntry.Fields.STATUS, String.valueOf(CacheEntry.STATUS_DOWNLOADED));
            return (List<CacheEntry>) db.getCacheTable().query(where);
        }

        /**
         * The check and the set of running share one monitor with nextWaiting(), so at most one
         * worker per queue is running. The worker keeps taking the first unknown row and
         * downloading it until none is left.
         */
        public void start() {
            synchronized (this) {
                if (running) {
                    return;
                }
                running = true;
            }
            new Thread() {
                @Override
                public void run() {
                    CacheEntry cache = null;
                    // download() always moves the row's status away from unknown, to 1 or -2, so
                    // this loop cannot pick the same row twice.
                    while (null != (cache = nextWaiting())) {
                        download(cache);
                    }
                }
            }.start();
        }

        /**
         * Clears running under the lock at the same moment the worker finds no work, so a later
         * start() call spawns a new thread. Rows added after the worker exits wait for that next
         * start().
         */
        private synchronized CacheEntry nextWaiting() {
            CacheEntry entry = getWaitingVideoCacheEntry();
            if (null == entry) {
                running = false;
            }
            return entry;
        }

        /**
         * Accepts null, and only prints an IOException thrown by close.
         */
        private static void closeQuietly(Closeable c) {
            if (null != c) {
                try {
                    c.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns the first row still in status unknown, or null when there is none.
         */
        final CacheEntry getWaitingVideoCacheEntry() {
            CacheEntry entry = null;

            Map<String, String> where = new HashMap<String, String>();
            where.put(CacheEntry.Fields.STATUS, String.valueOf(CacheEntry.STATUS_UNKNOWN));

            List<CacheEntry> waitings = (List<CacheEntry>) db.getCacheTable().query(where);

            if (waitings.size() > 0) {
                entry = waitings.get(0);
            }

            return entry;
        }

        /**
         * Marks the row as downloading before any network access, so it is no longer returned as
         * waiting.
         */
        final void download(CacheEntry entry) {
            entry.status = CacheEntry.STATUS_DOWNLOADING;
            db.updateCacheEntry(entry);

            // Used for both the connect timeout and the read timeout, in milliseconds.
            int timeoutConnection = 30000;
            // With 5, the loop runs at most 6 attempts: the first one, plus retries while the
            // counter checks 5, 4, 3, 2, 1.
            int timeoutRetry = 5;
            // 首次尝试失败后再重试timeoutRetry次
            while (true) {
                InputStream is = null;
                OutputStream fos = null;
                try {
                    Config.logi(TAG, "download has started...retry:" + timeoutRetry);
                    URL url = new URL(entry.url);
                    // Open a connection to that URL.
                    URLConnection ucon = url.openConnection();

                    // setConnectTimeout：设置连接超时时间，单位毫秒。
                    ucon.setConnectTimeout(timeoutConnection);
                    // setReadTimeout：设置读数据超时时间，单位毫秒。
                    ucon.setReadTimeout(timeoutConnection);
                    ucon.connect();
                    // URLConnection gives -1 when the length is unknown; the value is only stored
                    // and logged.
                    entry.size = ucon.getContentLength();
                    db.updateCacheEntry(entry);

                    // Define InputStreams to read from the URLConnection.
                    is = ucon.getInputStream();

                    // Read bytes to the Buffer until there is nothing more to
                    // read(-1).
                    int size = 0;

                    String cacheDir = context.getCacheDir().getAbsolutePath();
                    File file = new File(cacheDir, entry.cid + entry.type);
                    // FileOutputStream truncates an existing file, so each retry overwrites any
                    // partial data from the attempt before.
                    fos = new FileOutputStream(file);
                    byte[] byteArray = new byte[1024 * 8];
                    int len = -1;
                    while ((len = is.read(byteArray)) != -1) {
                        fos.write(byteArray, 0, len);
                        // Counts the bytes written, for the progress log only.
                        size += len;
                    }
                    Config.logi(TAG, "downloading..." + size + "/" + entry.size);

                    // Both streams are closed before the status becomes downloaded, so play() only
                    // sees rows whose file is fully written.
                    is.close();
                    fos.close();
                    entry.status = CacheEntry.STATUS_DOWNLOADED;
                    db.updateCacheEntry(entry);
                    Config.logi(TAG, "download has finished...");
                    break;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(is);
                    closeQuietly(fos);
                }
                // Post-decrement: the value is compared first, then reduced, which gives the
                // 6-attempt trace above.
                if (timeoutRetry-- <= 0) {
                    break;
                }
            }

            // Any way out of the loop without success marks the row as error. The next setCaches
            // cleanup deletes such rows, so they get queued again.
            if (CacheEntry.STATUS_DOWNLOADED != entry.status) {
                Config.logi(TAG, "video download has failed.");
                entry.status = CacheEntry.STATUS_ERROR;
                db.updateCacheEntry(entry);
            }
        }

        private Context context;
        private CacheDB db;
        private boolean running;

    }

    /**
     * 缓存对应关系的DB访问实现
     * 
     */
    static class CacheDB extends SampleDB {

        /**
         * The database and its single table share the same name. Version 1 is passed to SampleDB.
         */
        public static final String DATABASE_CACHE = "videoCache";
        public static final String TABLE_CACHE = "videoCache";

        public CacheDB(Context context) {
            super(context, DATABASE_CACHE, 1);
            // The table's columns come from CacheEntry.prepareFieldDefs.
            Table table = new Table(TABLE_CACHE, CacheEntry.class, this);
            putTable(TABLE_CACHE, table);
        }

        /**
         * Finds the row by cid and url and overwrites it with every field of the entry. If the
         * table is missing, it only logs.
         */
        public void updateCacheEntry(CacheEntry cache) {
            Table table = getTable(CacheDB.TABLE_CACHE);
            if (null != table) {
                Map<String, String> where = new HashMap<String, String>();
                where.put(CacheEntry.Fields.CID, cache.cid);
                where.put(CacheEntry.Fields.URL, cache.url);
                table.insertOrUpdate(cache, where);
            } else {
                Config.logi(TAG, "no table:" + CacheDB.TABLE_CACHE);
            }
        }

        public Table getCacheTable() {
            return getTable(CacheDB.TABLE_CACHE);
        }

    }

    /**
     * One row of the cache table, holding the source url, the cid and type that make the file
     * name, the reported size and the download status.
     */
    public static class CacheEntry extends Model {

        /**
         * Status values, in order: error, waiting (unknown), downloading, downloaded. cleanup()
         * relies on everything unfinished being below 1.
         */
        public static final int STATUS_ERROR = -2;
        public static final int STATUS_UNKNOWN = -1;
        public static final int STATUS_DOWNLOADING = 0;
        public static final int STATUS_DOWNLOADED = 1;

        private String url;
        private String cid;
        private String type;
        private int size;
        private int status;

        public CacheEntry() {
        }

        public CacheEntry(String url) {
            this.url = url;

            int start = url.lastIndexOf("/") + 1;
            int end = url.lastIndexOf(".");
            if (start > 0 && start < end) {
                cid = url.substring(start, end);
            } else {
                cid = "tmp" + System.currentTimeMillis();
            }

            // A size of -1 means not known yet, and status -1 (unknown) puts the entry in the
            // worker's waiting set.
            size = -1;
            status = -1;

            this.type = url.substring(url.lastIndexOf("."));
        }

        public CacheEntry(String url, String cid) {
            this.url = url;
            this.cid = cid;
            size = -1;
            status = -1;

            this.type = url.substring(url.lastIndexOf("."));
        }

        /**
         * Sets every field as given, with no derivation.
         */
        public CacheEntry(String url, String cid, String type, int size, int status) {
            this.url = url;
            this.cid = cid;
            this.type = type;
            this.size = size;
            this.status = status;
        }

        /**
         * Column names shared by the schema, the where maps and the cursor reads.
         */
        public interface Fields extends Model.Fields {
            String URL = "url";
            String CID = "cid";
            String TYPE = "type";
            String SIZE = "size";
            String STATUS = "status";
        }

        @Override
        public void prepareFieldDefs(ArrayList<String> defs) {
            super.prepareFieldDefs(defs);
            defs.add(Fields.URL + " TEXT");
            defs.add(Fields.CID + " TEXT");
            defs.add(Fields.TYPE + " TEXT");
            defs.add(Fields.SIZE + " INTEGER");
            defs.add(Fields.STATUS + " INTEGER");
        }

        @Override
        public void readFieldValues(Cursor cursor) {
            super.readFieldValues(cursor);
            url = cursor.getString(cursor.getColumnIndex(Fields.URL));
            cid = cursor.getString(cursor.getColumnIndex(Fields.CID));
            type = cursor.getString(cursor.getColumnIndex(Fields.TYPE));
            size = cursor.getInt(cursor.getColumnIndex(Fields.SIZE));
            status = cursor.getInt(cursor.getColumnIndex(Fields.STATUS));
        }

        @Override
        public void writeFieldValues(ContentValues values) {
            super.writeFieldValues(values);
            values.put(Fields.URL, url);
            values.put(Fields.CID, cid);
            values.put(Fields.TYPE, type);
            values.put(Fields.SIZE, size);
            values.put(Fields.STATUS, status);
        }

        public String getUrl() {
            return url;
        }

        public String getCid() {
            return cid;
        }

        public String getType() {
            return type;
        }

        public int getSize() {
            return size;
        }

        public int getStatus() {
            return status;
        }

    }

}
