/*
 * Describes one search result row in the ResultContent table: content id, name, type, show type,
 * size, package name, pinyin, image URL and an optional icon. IField flags mark which members are
 * left out of the mapping. Besides the plain accessors, isAppInstalled is computed rather than
 * stored.
 */
package net.wellenia.db.entity;

import android.graphics.drawable.Drawable;

import com.zalveno.qdguanghan.data.LocalAppManager;

import java.io.Serializable;

import net.wellenia.db.annotation.IField;
import net.wellenia.db.annotation.IId;
import net.wellenia.db.annotation.ITable;

@ITable(name = "ResultContent")
public class ResultContent implements Serializable {
    /**
     * The static serialVersionUID and the two type constants are marked notInclude too, alongside
     * the instance fields contentid, size and iconDrawable.
     */
    @IField(notInclude = true)
    private static final long serialVersionUID = 4574975122378488752L;
    @IField(notInclude = true)
    private String contentid ;
    //contentname 与属性 name 对应
    @IField(title ="name")
    private CharSequence contentname;
    @IField(title ="type")
    private String contenttype = null;
    @IField(title ="showType")
    private String showType = null;
    @IField(notInclude = true)
    private String size = null;

    private String lastUpdateTime = null;
    private String packName = null;
    /**
     * Primary key, titled "_id" and declared notNull and auto-increment; as an int it stays 0
     * until set.
     */
    @IField(notNull = true , title = "_id")
    @IId(auto = true)
    private int idInDB;
    
    /**
     * Flagged through IField to ignore letter case when compared, so "ZhongGuo" and "zhongguo"
     * count as equal.
     */
    @IField(isCaseNotSensitive = true)
    private String pinyin = null;
    @IField(notInclude = true)
    public static final String ARG_SEARCH_RESULT_TYPE_ALL = "222";
    @IField(notInclude = true)
    public static final String ARG_SEARCH_RESULT_TYPE_LOCAL_APP = "333";
    
    private String imgUrl = null;
    @IField(notInclude = true)
    private Drawable iconDrawable;
    
    public String getPinyin() {
        return pinyin;
    }
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
    public String getLastUpdateTime() {
        return lastUpdateTime;
    }
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
    public String getPackName() {
        return packName;
    }
    public void setPackName(String packName) {
        this.packName = packName;
    }
    
    
    public String getContentid() {
        return contentid;
    }
    public void setContentid(String contentid) {
        this.contentid = contentid;
    }
    public CharSequence getContentname() {
        return contentname;
    }
    public void setContentname(CharSequence contentname) {
        this.contentname = contentname;
    }
    public String getContenttype() {
        return contenttype;
    }
    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }
    public String getShowType() {
        return showType;
    }
    public void setShowType(String showType) {
        this.showType = showType;
    }
    /**
     * The result is not cached: each call passes the current packName to
     * LocalAppManager.hasAppInstalled, so it reflects the device's state at the time of the call.
     */
    public boolean isAppInstalled() {
        return LocalAppManager.hasAppInstalled(this.packName);
    }
    
    public String getSize() {
        return size;
    }
    public void setSize(String size) {
        this.size = size;
    }
    /**
     * The icon is held only in memory on this object, since notInclude marks it as excluded from
     * the table mapping.
     */
    public Drawable getIconDrwable() {
        return iconDrawable;
    }
    public void setIconDrwable(Drawable iconDrwable) {
        this.iconDrawable = iconDrwable;
    }

    public String getImgUrl() {
        return imgUrl;
    }
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    
    
}
