/*
 * Parcelable record of one package and the docker ids it is installed in. Iterator() fetches the
 * package's ApplicationInfo once through DockerApi and caches it. It then yields a fresh copy per
 * docker with uid set to that docker's id. getDockerAppIds exposes the raw array, and only the
 * package name and the ids cross a Parcel, never the cached info.
 */
package com.talvedor;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

public class DockerAppInfo implements Parcelable {
    public static final Creator<DockerAppInfo> CREATOR = new Creator<DockerAppInfo>() {
        @Override
        public DockerAppInfo createFromParcel(Parcel source) {
            return new DockerAppInfo(source);
        }

        @Override
        public DockerAppInfo[] newArray(int size) {
            return new DockerAppInfo[size];
        }
    };

    /**
     * 表示这个app的包名
     */
    public String packageName;
    /**
     * 这个app所安装的那些docker
     */
    private int[] dockerApps;
    /**
     * dockerApps.length
     */
    private int size;

    /**
     * 这个app原始的ApplicationInfo
     */
    private ApplicationInfo info = null;

    /**
     * Walks dockerApps with its own index; next returns null once past the end, and each result is
     * a new copy, so callers may change it without touching the cache.
     */
    class DockerAppIteror implements Iterator<ApplicationInfo> {
        int index = 0;

        @Override
        public boolean hasNext() {
            if (dockerApps == null) return false;

            return index < dockerApps.length;
        }

        @Override
        public ApplicationInfo next() {
            ApplicationInfo c = null;
            if (dockerApps != null && index < dockerApps.length) {
                // Example: ids {0, 3} give two copies of the cached info with uid 0 and then uid
                // 3.
                c = new ApplicationInfo(info);
                c.uid = dockerApps[index++];
            }

            return c;
        }
    }

    /**
     * dockerApps must be non-null, since its length is read here.
     */
    public DockerAppInfo(String packageName, int[] dockerApps) {
        this.packageName = packageName;
        this.size = dockerApps.length;
        this.dockerApps = dockerApps;
    }

    /**
     * 遍历该app所在的各个docker，每一项是原始ApplicationInfo的拷贝，
     * 其中uid为对应的docker id
     */
    public Iterator<ApplicationInfo> Iterator() {
        // The lookup runs only on the first call; later iterators reuse the cached info.
        if (info == null) {
            if (packageName == null) {
                throw new IllegalStateException("packageName has not init");
            }
            info = DockerApi.getApplicationInfo(packageName);
        }
        return new DockerAppIteror();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int[] getDockerAppIds() {
        return dockerApps;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeInt(this.size);
        // writeIntArray writes the array length before the elements, which the reading constructor
        // relies on.
        dest.writeIntArray(this.dockerApps);
    }

    protected DockerAppInfo(Parcel in) {
        this.packageName = in.readString();
        this.size = in.readInt();
        // For a positive size the array is rebuilt and read; otherwise the length int written by
        // writeIntArray is consumed and dockerApps stays null, so an empty array comes back null
        // and iterates nothing.
        if (size > 0) {
            this.dockerApps = new int[this.size];
            in.readIntArray(this.dockerApps);
        } else {
            in.readInt();
        }
    }
}
