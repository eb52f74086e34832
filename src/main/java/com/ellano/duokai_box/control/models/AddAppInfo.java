/*
 * Mutable holder for an app chosen to be added or cloned: package, APK path, label, icon, how many
 * copies to add and the container ids those copies get. The copy constructor carries every field
 * over. When the source has no id array, it allocates one sized by addNumber, so each requested
 * copy has a slot. getDockerIds never returns null; with no array set, it returns a fresh
 * one-element array holding 0.
 */
package com.ellano.duokai_box.control.models;

import android.graphics.drawable.Drawable;

import java.util.Arrays;

public class AddAppInfo {


    public String packageName;
    public String path;

     public boolean fastOpen;
     public Drawable icon;
     public CharSequence name;


    public int cloneCount;

     /** 用于首字*/
    private String letters;
    private int addNumber;
    private boolean isDownloadPackage;

    /**
     * Defaults to true; only the copy constructor and setFastInstall change it.
     */
    boolean fastInstall = true;
    boolean force;//强制安装
    private boolean hidden;
    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    /**
     * The fallback array is built anew on each call and is not stored, so writing into it has no
     * lasting effect; keep ids with setDockerIds.
     */
    public int[] getDockerIds() {
        if (dockerIds == null) {
            return new int[1];
        }
        return dockerIds;
    }


    /**
     * Omits hidden, and prints the ids through Arrays.toString, which renders a null array as
     * null.
     */
    @Override
    public String toString() {
        return "AddAppInfo{" +
                "packageName='" + packageName + '\'' +
                ", path='" + path + '\'' +
                ", fastOpen=" + fastOpen +
                ", icon=" + icon +
                ", name=" + name +
                ", cloneCount=" + cloneCount +
                ", letters='" + letters + '\'' +
                ", addNumber=" + addNumber +
                ", isDownloadPackage=" + isDownloadPackage +
                ", fastInstall=" + fastInstall +
                ", force=" + force +
                ", dockerIds=" + Arrays.toString(dockerIds) +
                '}';
    }

    /**
     * Left null by every constructor except the copy constructor; read through getDockerIds, which
     * substitutes a default.
     */
    int[] dockerIds;

    public AddAppInfo() {
    }

    public AddAppInfo(String packageName, String path) {
        this.packageName = packageName;
        this.path = path;
    }


    /**
     * Leaves path, icon and the id array null, with addNumber 0.
     */
    public AddAppInfo(String packageName, CharSequence name, boolean hidden) {
        this.packageName = packageName;
        this.name = name;
        this.hidden = hidden;
    }

    /**
     * The dockerIds array and icon Drawable are shared with the source rather than cloned, so
     * changes to the array's elements show in both objects.
     */
    public AddAppInfo(AddAppInfo item){
        this.packageName = item.packageName;
        this.path = item.path;
        this.fastOpen = item.fastOpen;
        this.icon = item.icon;
        this.name = item.name;
        this.cloneCount = item.cloneCount;
        this.letters = item.letters;
        this.addNumber = item.addNumber;
        this.isDownloadPackage = item.isDownloadPackage;
        this.fastInstall = item.fastInstall;
        this.force = item.force;
        this.hidden = item.hidden;
        this.dockerIds = item.dockerIds;
        // Example: a source with addNumber 3 and null ids gets a new array {0, 0, 0}; addNumber 0
        // gives an empty array.
        if (item.dockerIds==null){
            dockerIds = new int[item.addNumber];
        }
    }

    public int getAddNumber() {
        return addNumber;
    }

    public String getLetters() {
        return letters;
    }

    public int getCloneCount() {
        return cloneCount;
    }

    public void setName(CharSequence name) {
        this.name = name;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isFastInstall() {
        return fastInstall;
    }

    public void setFastInstall(boolean fastInstall) {
        this.fastInstall = fastInstall;
    }

    public void setDownloadPackage(boolean downloadPackage) {
        isDownloadPackage = downloadPackage;
    }

    public void setAddNumber(int addNumber) {
        this.addNumber = addNumber;
    }
    public boolean isFastOpen() {
        return fastOpen;
    }

    public void setFastOpen(boolean fastOpen) {
        this.fastOpen = fastOpen;
    }

    public void setCloneCount(int cloneCount) {
        this.cloneCount = cloneCount;
    }

    public boolean isDownloadPackage() {
        return isDownloadPackage;
    }

    public void setDockerIds(int[] dockerIds) {
        this.dockerIds = dockerIds;
    }
}
