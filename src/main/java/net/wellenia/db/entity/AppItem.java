package net.wellenia.db.entity;

import net.wellenia.db.annotation.ITable;

/**
 * One app download. Columns are the field names. downloadStatus: 0 none, 1 downloading,
 * 2 downloaded, 7 queued, 8 paused, -1 unknown, -2 MD5 error, -3 error; queueId orders the queue.
 */
@ITable(name = "AppItem")
public class AppItem {

    private long downloadId;
    private int downloadStatus;
    private String downloadUrl;
    private String savePlace;
    private String time;
    private String md5;
    private String package_name;
    private String contentId;
    private String name;
    private String size;
    private String version;
    private String portraitUrl;
    private int queueId;

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSavePlace() {
        return savePlace;
    }

    public void setSavePlace(String savePlace) {
        this.savePlace = savePlace;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public int getQueueId() {
        return queueId;
    }

    public void setQueueId(int queueId) {
        this.queueId = queueId;
    }
}
