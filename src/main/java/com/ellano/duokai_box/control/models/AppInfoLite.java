/*
 * Compact description of an app to install or launch: package, APK path, quick-open flag, display
 * name and the user ids to install it under. addNumber tracks how many ids there are. The Parcel
 * constructor reads fields in a fixed order and reads the id array only when that count is
 * positive. getUserIds falls back to the single user 0 and stores that default.
 */
package com.ellano.duokai_box.control.models;

import android.os.Parcel;

import java.util.Arrays;

public class AppInfoLite{


    public String packageName;
    public String path;
     public boolean fastOpen;
     /**
      * Stays 1 for the three-argument constructor, which sets no ids.
      */
     public int addNumber=1;
    public String name;
     private int[] userIds;
     private boolean isDownload32Package;

    public String getName() {
        return name;
    }

    public AppInfoLite(String packageName, String path, boolean fastOpen) {
        this.packageName = packageName;
        this.path = path;
        this.fastOpen = fastOpen;
    }

    public AppInfoLite(  String packageName,  String path,    boolean fastOpen,    int[] userId,   String name,boolean isDownload32Package) {
        this.packageName = packageName;
        this.path = path;
        this.fastOpen = fastOpen;
        this.userIds = userId;
        this.name = name;
        // A null userId array throws NullPointerException here; an empty array gives addNumber 0.
        this.addNumber = userIds.length;
        this.isDownload32Package = isDownload32Package;

    }

    /**
     * Reads package, path, flag byte, count, name, ids, then the 32-bit flag byte; whatever writes
     * the parcel has to use this same order.
     */
    protected AppInfoLite(Parcel in) {
        this.packageName = in.readString();
        this.path = in.readString();
        this.fastOpen = in.readByte() != 0;
        this.addNumber = in.readInt();
        this.name = in.readString();
        // With a count of 0 or less, no ids are read and userIds stays null, which getUserIds
        // later turns into {0}.
        if (addNumber > 0) {
            userIds = new int[addNumber];
            in.readIntArray(userIds);
        }
        this.isDownload32Package = in.readByte() != 0;
    }

    public int getAddNumber() {
        return addNumber;
    }

    public boolean isDownload32Package() {
        return isDownload32Package;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    public int[] getUserIds() {
        // Example: null or {} becomes {0}, and the field keeps it; addNumber is not updated to
        // match.
        if (userIds == null || userIds.length == 0) {
            userIds = new int[]{0};
        }
        return userIds;
    }

    public boolean isFastOpen() {
        return fastOpen;
    }

    @Override
    public String toString() {
        return "AppInfoLite{" +
                "packageName='" + packageName + '\'' +
                ", path='" + path + '\'' +
                ", fastOpen=" + fastOpen +
                ", addNumber=" + addNumber +
                ", name='" + name + '\'' +
                ", userId=" + Arrays.toString(userIds) +
                ", isDownload32Package=" + isDownload32Package +
                '}';
    }

    public void setFastOpen(boolean fastOpen) {
        this.fastOpen = fastOpen;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
