/*
 * ORMLite-mapped record of one cloned app in the virtual_app table, keyed by package name plus
 * user id. The ApplicationInfo constructor sets package, user id and key, then loads the label and
 * icon through the package manager. It writes the icon as a PNG into the icon directory and
 * records its path. On later loads, loadIcon rebuilds the Drawable from that path and falls back
 * to the container's ApplicationInfo. The icon and plugin flags are not database fields and live
 * only in memory.
 */
package com.ellano.duokai_box.control.models;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.talvedor.DockerApi;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ellano.duokai_box.utils.AppUtil;
import com.ellano.duokai_box.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@DatabaseTable(tableName = "virtual_app")
public class DockerAppData {

    @DatabaseField(canBeNull = true, columnName = "packageName")
    private String packageName;

    @DatabaseField(canBeNull = true, columnName = "name")
    private String name;

    @DatabaseField(columnName = "iconPath")
    private String iconPath;

    @DatabaseField(columnName = "fastOpen")
    private boolean fastOpen;//是否直接点击快速打开

    @DatabaseField(columnName = "isFirstOpen")
    private boolean isFirstOpen;

    @DatabaseField(columnName = "isLoading")
    private boolean isLoading;

    @DatabaseField(columnName = "userId")
    private int userId;

    /**
     * Stored under the column isOpenLock but held as an int, not a boolean.
     */
    @DatabaseField(columnName = "isOpenLock")
    private int openLock;

    @DatabaseField(columnName = "voicePos")
    private int voicePos;

    @DatabaseField(columnName = "badgeCount")
    private int badgeCount;

    @DatabaseField(columnName = "location")
    private String location;

    /**
     * Primary key. The icon file name is also derived from it, so changing it after saveIconToFile
     * leaves iconPath pointing at the file named from the old key.
     */
    @DatabaseField(columnName = "packageName_UserId", id = true, canBeNull = true)
    private String packageNameUserId;

    /**
     * isExpired compares this with System.currentTimeMillis, so it is an epoch-millisecond
     * instant; the default 0 counts as expired.
     */
    @DatabaseField(columnName = "freeTime")
    private long freeTime;

    /**
     * These unannotated fields are neither stored nor restored by ORMLite; after a query, the icon
     * must be rebuilt with loadIcon.
     */
    private Drawable icon;

    private boolean isRunPlugin;
    private boolean isPluginReady;

    public DockerAppData(String name) {
        this.name = name;
    }

    /**
     * ORMLite needs a no-argument constructor to build rows read from the table.
     */
    public DockerAppData() {
    }

    public DockerAppData(Context context, ApplicationInfo applicationInfo, int userId) {
        this.userId = userId;
        this.packageName = applicationInfo.packageName;
        this.isFirstOpen = false;
        // Key example: package com.example.app with userId 2 gives com.example.app_2.
        this.packageNameUserId = packageName + "_" + userId;
        loadLabelAndIcon(context, applicationInfo);
    }

    /**
     * Any throwable from loading, bitmap conversion or file writing is printed and swallowed,
     * leaving name, icon and iconPath as far as they got.
     */
    private void loadLabelAndIcon(Context context, ApplicationInfo info) {
        if (info == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        try {
            CharSequence label = info.loadLabel(pm);
            // An existing name is kept; only an empty one is filled. Java adds the two ints before
            // concatenating, so userId 1 with the label Chat gives 2Chat.
            if (TextUtils.isEmpty(name) && label != null) {
                // clones other than the first get (userId + 1) prefixed to the label
                name = getUserId() != 0 ? getUserId() + 1 + label.toString() : label.toString();
            }

            icon = info.loadIcon(pm);

            //保存icon到文件
            Bitmap bitmap = AppUtil.drawableToBitmap(icon);
            // Sets iconPath as a side effect; the record must be saved again for the new path to
            // reach the table.
            saveIconToFile(bitmap);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setFreeTime(long freeTime) {
        this.freeTime = freeTime;
    }

    public void setFirstOpen(boolean firstOpen) {
        isFirstOpen = firstOpen;
    }

    /**
     * Fallback order: decode the file; then AppUtil.loadDrawable on the path, kept only with a positive
     * intrinsic width; then reload from the app info, which also rewrites the icon file and
     * changes iconPath.
     */
    public void loadIcon(Context context, String iconPath1) {
        // decodeFile returns null for a missing or undecodable file instead of throwing, which
        // lets the next fallback run.
        Bitmap bitmap = BitmapFactory.decodeFile(iconPath1);
        if (bitmap != null) {
            this.icon = new BitmapDrawable(bitmap);
            return;
        }
        if (iconPath1 != null) {
            this.icon = AppUtil.loadDrawable(iconPath1);
            // A drawable with zero or negative intrinsic width is treated as unusable, so the app
            // info is tried next.
            if (this.icon != null && icon.getIntrinsicWidth() > 0) {
                return;
            }
        }

        // Uses the single-argument lookup by package, unlike getApplicationInfo, which also passes
        // flags 0L and this record's userId.
        ApplicationInfo applicationInfo = DockerApi.getApplicationInfo(packageName);
        if (applicationInfo != null) {
            loadLabelAndIcon(context, applicationInfo);
        }
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOpenLock(int openLock) {
        this.openLock = openLock;
    }

    /**
     * These four capability checks return true for every record.
     */
    public boolean canCreateShortcut() {
        return true;
    }

    public boolean canLaunch() {
        return true;
    }

    public boolean canClone() {
        return true;
    }


    public boolean canUninstall() {
        return true;
    }

    public ApplicationInfo getApplicationInfo() {
        return DockerApi.getApplicationInfo(packageName, 0L, userId);
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public long getFreeTime() {
        return freeTime;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getOpenLock() {
        return openLock;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageNameUserId() {
        return packageNameUserId;
    }

    public int getUserId() {
        return userId;
    }

    public int getVoicePos() {
        return voicePos;
    }

    public boolean isFastOpen() {
        return fastOpen;
    }

    public boolean isFirstOpen() {
        return isFirstOpen;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Example: a freeTime of 0 is true at any current time; a future freeTime stays false until
     * that instant passes.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() > getFreeTime();
    }

    @Override
    public String toString() {
        return "DockerAppData{" +
                "packageName='" + packageName + '\'' +
                ", name='" + name + '\'' +
                ", iconPath='" + iconPath + '\'' +
                ", fastOpen=" + fastOpen +
                ", isFirstOpen=" + isFirstOpen +
                ", isLoading=" + isLoading +
                ", userId=" + userId +
                ", isOpenLock=" + openLock +
                ", voicePos=" + voicePos +
                ", badgeCount=" + badgeCount +
                ", location='" + location + '\'' +
                ", packageName_UserId='" + packageNameUserId + '\'' +
                ", icon=" + icon +
                ", isRunPlugin=" + isRunPlugin +
                '}';
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setVoicePos(int voicePos) {
        this.voicePos = voicePos;
    }

    public boolean isRunPlugin() {
        return isRunPlugin;
    }

    public void setRunPlugin(boolean runPlugin) {
        isRunPlugin = runPlugin;
    }

    public boolean isPluginReady() {
        return isPluginReady;
    }

    public void setPluginReady(boolean pluginReady) {
        isPluginReady = pluginReady;
    }

    /**
     * iconPath is set as soon as the stream opens, before the bitmap is written; if opening fails,
     * the method returns and iconPath keeps its old value.
     */
    public void saveIconToFile(Bitmap expectBitmap) {
        File file = new File(FileUtils.getIconDir(), getPackageNameUserId() + ".png");
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            iconPath = file.getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        //压缩图片文件
        expectBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // PNG is lossless, so the quality of 100 has no effect. Flush and close are tried
        // separately, so a failed flush still closes the stream.
        try {
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setPackageNameUserId(String packageNameuserId) {
        this.packageNameUserId = packageNameuserId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFastOpen(boolean fastOpen) {
        this.fastOpen = fastOpen;
    }

    /**
     * Leaves packageNameUserId unchanged, so the key and icon file name keep the old user id until
     * setPackageNameUserId is called.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }
}
