package com.talvedor.app.component;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file handed from the plugin helper to the host: its content uri (readable through the
 * FileProvider grant), its path as the other package sees it, and whether it is a directory.
 */
public class UriModel implements Parcelable {
    public Uri uri;
    public String path;
    public boolean isDirectory;

    public UriModel(Uri uri, String path, boolean isDirectory) {
        this.uri = uri;
        this.path = path;
        this.isDirectory = isDirectory;
    }

    protected UriModel(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        isDirectory = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeInt(isDirectory ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UriModel> CREATOR = new Creator<UriModel>() {
        @Override
        public UriModel createFromParcel(Parcel in) {
            return new UriModel(in);
        }

        @Override
        public UriModel[] newArray(int size) {
            return new UriModel[size];
        }
    };
}
