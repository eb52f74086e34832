/*
 * Parcelable backup entry with a docker id, a package name and Uris for the app's data and sd
 * archives, holding the same four fields as DockerApi.Model but with Uri in place of File. The
 * public constructor and setters fill it directly. The Parcel constructor rebuilds it in the field
 * order that writeToParcel uses.
 */
package com.talvedor;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 备份文件的数据模型
 */
public class DockerFileModel implements Parcelable {
    /**
     * CREATOR is the field Android looks up by name to unparcel this type; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<DockerFileModel> CREATOR = new Creator<DockerFileModel>() {
        @Override
        public DockerFileModel createFromParcel(Parcel source) {
            return new DockerFileModel(source);
        }

        @Override
        public DockerFileModel[] newArray(int size) {
            return new DockerFileModel[size];
        }
    };
    /**
     * Fields are package-private, so code in this package can reach them without the getters.
     */
    int user;
    String packageName;
    Uri dataFile;
    Uri sdFile;


    /**
     * user: 是docker的dockerID
     * packageName: 为app的包名
     * dataFile：app的data目录文件
     * sdFile：app的sd目录文件
     */
    public DockerFileModel(int user, String packageName, Uri dataFile, Uri sdFile) {
        this.user = user;
        this.packageName = packageName;
        this.dataFile = dataFile;
        this.sdFile = sdFile;
    }

    public Uri getDataFile() {
        return dataFile;
    }

    public String getPackageName() {
        return packageName;
    }

    public Uri getSdFile() {
        return sdFile;
    }

    public int getUser() {
        return user;
    }

    public void setDataFile(Uri dataFile) {
        this.dataFile = dataFile;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSdFile(Uri sdFile) {
        this.sdFile = sdFile;
    }

    public void setUser(int user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "DockerFileModel{" +
                "user=" + user +
                ", packageName='" + packageName + '\'' +
                ", dataFile=" + dataFile +
                ", sdFile=" + sdFile +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is int, string, then the two Uris; the Parcel constructor must read in
        // exactly this order, so any field change has to touch both methods.
        dest.writeInt(this.user);
        dest.writeString(this.packageName);
        dest.writeParcelable(this.dataFile, flags);
        dest.writeParcelable(this.sdFile, flags);
    }

    protected DockerFileModel(Parcel in) {
        this.user = in.readInt();
        this.packageName = in.readString();
        // The Uri class loader lets the parcelled Uri be recreated; a null Uri written with
        // writeParcelable reads back as null.
        this.dataFile = in.readParcelable(Uri.class.getClassLoader());
        this.sdFile = in.readParcelable(Uri.class.getClassLoader());
    }
}
