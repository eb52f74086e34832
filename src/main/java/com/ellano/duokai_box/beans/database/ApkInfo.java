/*
 * Persisted download record stored by ORMLite in tbl_download, keyed by the download URL and
 * linked to a Game row through a foreign key. It supplies the InfoWrapper accessors for URL, save
 * path, byte counts, speed and status, with the Game as the attached attribute. The Game
 * constructors copy the game's download URL and package name in, then attach the game itself.
 * packageName and speed carry no column annotation, so they are not stored and come back at their
 * defaults when a row is reloaded.
 */
package com.ellano.duokai_box.beans.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ellano.duokai_box.download.entity.InfoWrapper;

/**
 * 数据库中 有下载信息的实体
 * 下载信息实体要继承InfoWrapper
 */

@DatabaseTable(tableName = "tbl_download")
public class ApkInfo extends InfoWrapper<Game> {

    //数据库表定义

    @DatabaseField(columnName = "url", canBeNull = false, id = true)
    private String downloadUrl;

    /**
     * Nullable column; see getApkName for how a null value is returned.
     */
    @DatabaseField(columnName = "apkname", canBeNull = true)
    private String apkName;

    @DatabaseField(columnName = "path", canBeNull = false)
    private String savePath;

    @DatabaseField(columnName = "currentbytes", canBeNull = true)
    private long currentBytes;

    @DatabaseField(columnName = "totalbytes", canBeNull = true)
    private long totalBytes;

    @DatabaseField(columnName = "createtime", canBeNull = true)
    private long createTime;


    /**
     * The column's SQL default is 1, whereas a freshly built object starts at 0.
     */
    @DatabaseField(columnName = "status", canBeNull = true, defaultValue = "1")
    private int downloadStatus = 0;

    //辅助的数据库列字段，转换来自DownloadStatus
    @DatabaseField(columnName = "status_text")
    private String txtDownloadStatus;

    //外键

    @DatabaseField(columnName = "appinfo_id",foreign=true, foreignAutoCreate=true, foreignAutoRefresh=true)
    private Game foreignInfo;


    //非数据库项目
    private String packageName;
    /**
     * Not a column; set by the download code through setSpeed and held only in memory.
     */
    private float speed;

    public ApkInfo() {
    }

    /**
     * Takes the URL from g.getDownfile() and stores g.getPackagename() as apkName, not as
     * packageName; g must not be null. The URL becomes the primary key, so a game with a null
     * download file gives a record that can't be saved.
     */
    public ApkInfo(Game g) {
        setUrl(g.getDownfile());
        setApkName(g.getPackagename());
        setAttribute(g);
    }

    /**
     * Same as the one-argument form, then sets the save path, which the path column requires to be
     * non-null before insert.
     */
    public ApkInfo(Game g,String path) {
        this(g);
        setPath(path);
    }

    /**
     * Concatenating with an empty string means a null apkName comes back as the text "null" rather
     * than as null.
     */
    public String getApkName() {
        return ""+apkName;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public long getCurrentBytes() {
        return currentBytes;
    }

    public Game getForeignInfo() {
        return foreignInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getPath() {
        return savePath;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override

    public int getStatus() {
        return downloadStatus;
    }

    @Override
    public long getTotalBytes() {
        return totalBytes;
    }

    @Override
    public String getUrl() {
        return downloadUrl;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void setPath(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void setStatus(int downloadState) {
        this.downloadStatus = downloadState;
        if (downloadState < DownloadStatus.STATUS_TEXT.length)
            this.txtDownloadStatus = DownloadStatus.STATUS_TEXT[downloadState];

    }

    @Override
    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    @Override
    public void setUrl(String url) {
        this.downloadUrl = url;
    }

    @Override
    public String toString() {
        return "ApkInfo{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", apkName='" + apkName + '\'' +
                ", savePath='" + savePath + '\'' +
                ", currentBytes=" + currentBytes +
                ", totalBytes=" + totalBytes +
                ", createTime=" + createTime +
                ", downloadStatus=" + downloadStatus +
                ", txtDownloadStatus='" + txtDownloadStatus + '\'' +
                ", foreignInfo=" + foreignInfo +
                ", speed=" + speed +
                '}';
    }

    /**
     * Attribute and foreignInfo are the same field, so setAttribute also changes what
     * getForeignInfo returns.
     */
    @Override
    public Game getAttribute() {
        return foreignInfo;
    }

    @Override
    public void setAttribute(Game attribute) {
        this.foreignInfo=attribute;
    }
}
