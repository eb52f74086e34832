/*
 * ORMLite entity for the tbl_game table describing a downloadable game, keyed by an int id and
 * referenced by ApkInfo through its foreign key. Most fields map to columns, several under a
 * different column name: title is stored as name, description as desc and downfile as url. content
 * and images carry no annotation, so they live only in memory and are empty after a row is loaded.
 * The two flags is_point and is_resource are stored as 0/1 ints but read and written as booleans.
 */
package com.ellano.duokai_box.beans.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "tbl_game")
public class Game {
    //游戏和其对应的apk绑定，构成外键关系

    @DatabaseField(columnName = "id", id = true)
    private int id;

    /**
     * Stored in the column called name.
     */
    @DatabaseField(columnName="name")
    private String title;

    /**
     * Thumbnail reference, kept as plain text.
     */
    @DatabaseField(columnName="thumb")
    private String thumb;

    /**
     * Stored in the column called desc.
     */
    @DatabaseField(columnName="desc")
    private String description;

    /**
     * Required: a row with a null package name can't be saved, and ApkInfo(Game) copies this value
     * into its apkName.
     */
    @DatabaseField(columnName="package", canBeNull = false)
    private String packagename;

    @DatabaseField(columnName="tags")
    private String tags;

    /**
     * Free text column; no format is checked here.
     */
    @DatabaseField(columnName="zspicture")
    private String zspicture;

    @DatabaseField(columnName="keywords")
    private String keywords;

    /**
     * This and the next three counters are plain ints that read 0 when never set.
     */
    @DatabaseField(columnName="down_num")
    private int down_num;

    @DatabaseField(columnName="install_num")
    private int install_num;

    @DatabaseField(columnName="click_num")
    private int click_num;

    @DatabaseField(columnName="collect_num")
    private int collect_num;

    /**
     * Read back unchanged; nothing here keeps it in step with is_point.
     */
    @DatabaseField(columnName="points_num")
    private int points_num;

    /**
     * Kept as an int so the column stays numeric; see is_point() for how it is read.
     */
    @DatabaseField(columnName="is_point")
    private int is_point;

    /**
     * Same 0/1 scheme as is_point.
     */
    @DatabaseField(columnName="is_resource")
    private int is_resource;

    /**
     * Plain int column that defaults to 0.
     */
    @DatabaseField(columnName="ztid")
    private int ztid;

    /**
     * Kept as text, so versions are not compared numerically here.
     */
    @DatabaseField(columnName="version")
    private String version;

    /**
     * Also text, so sizes are not summed or compared here.
     */
    @DatabaseField(columnName="filesize")
    private String filesize;

    /**
     * Stored in the column called url. ApkInfo(Game) copies it into its primary key, which may not
     * be null.
     */
    @DatabaseField(columnName="url")
    private String downfile;

    /**
     * Epoch-style long in a column of its own; nothing here converts or checks it.
     */
    @DatabaseField(columnName="update_time")
    private long update_time;

    /**
     * No column annotation, so this text is never written to tbl_game.
     */
    private String content;

    /**
     * Also not a column; a Game loaded from the database has null here until set.
     */
    private List<Images> images;

    /**
     * Screenshot entry pairing an alt text with a url; it is not a table of its own.
     */
    public static class Images {

        /**
         * alt : Screenshot_20180604-143918.png
         */

        private String alt;
        private String url;

        public String getAlt() {
            return alt;
        }

        public String getUrl() {
            return url;
        }

        public void setAlt(String alt) {
            this.alt = alt;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public int getClick_num() {
        return click_num;
    }

    public int getCollect_num() {
        return collect_num;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public int getDown_num() {
        return down_num;
    }

    public String getDownfile() {
        return downfile;
    }

    public String getFilesize() {
        return filesize;
    }

    public int getId() {
        return id;
    }

    public List<Images> getImages() {
        return images;
    }

    public int getInstall_num() {
        return install_num;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getPackagename() {
        return packagename;
    }

    public int getPoints_num() {
        return points_num;
    }

    public String getTags() {
        return tags;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public String getVersion() {
        return version;
    }

    public String getZspicture() {
        return zspicture;
    }

    public int getZtid() {
        return ztid;
    }

    /**
     * True only when the stored value is exactly 1, so a value such as 2 reads as false.
     */
    public boolean is_point() {
        return is_point==1;
    }

    /**
     * Same rule: only a stored 1 counts as true.
     */
    public boolean is_resource() {
        return is_resource==1;
    }

    public void setClick_num(int click_num) {
        this.click_num = click_num;
    }

    public void setCollect_num(int collect_num) {
        this.collect_num = collect_num;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDown_num(int down_num) {
        this.down_num = down_num;
    }

    public void setDownfile(String downfile) {
        this.downfile = downfile;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(List<Images> images) {
        this.images = images;
    }

    public void setInstall_num(int install_num) {
        this.install_num = install_num;
    }

    /**
     * Maps true to 1 and false to 0, so a value set here reads back unchanged through is_point().
     */
    public void setIs_point(boolean is_point) {
        this.is_point = is_point?1:0;
    }

    /**
     * Same mapping as setIs_point.
     */
    public void setIs_resource(boolean is_resource) {
        this.is_resource = is_resource?1:0;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setPoints_num(int points_num) {
        this.points_num = points_num;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setZspicture(String zspicture) {
        this.zspicture = zspicture;
    }

    public void setZtid(int ztid) {
        this.ztid = ztid;
    }

    @Override
    public String toString() {
        // Includes the in-memory content and images; Images has no toString of its own, so each
        // entry prints as class name and hash.
        return "Game{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", thumb='" + thumb + '\'' +
                ", description='" + description + '\'' +
                ", packagename='" + packagename + '\'' +
                ", tags='" + tags + '\'' +
                ", zspicture='" + zspicture + '\'' +
                ", keywords='" + keywords + '\'' +
                ", down_num=" + down_num +
                ", install_num=" + install_num +
                ", click_num=" + click_num +
                ", collect_num=" + collect_num +
                ", points_num=" + points_num +
                ", is_point=" + is_point +
                ", is_resource=" + is_resource +
                ", ztid=" + ztid +
                ", version='" + version + '\'' +
                ", filesize='" + filesize + '\'' +
                ", downfile='" + downfile + '\'' +
                ", content='" + content + '\'' +
                ", images=" + images +
                '}';
    }
}
