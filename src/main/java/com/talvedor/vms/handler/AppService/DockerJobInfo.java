/*
 * Records how a job that a hosted app scheduled maps onto the job registered with the system
 * scheduler. It holds the app and docker ids, the app's own job id, the app's original target
 * service, and a store id that is assigned after construction through setStoreId. It is parcelable
 * so the store holding these records can be saved and loaded as a whole.
 */
package com.talvedor.vms.handler.AppService;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PersistableBundle;

public class DockerJobInfo implements Parcelable {

    private int storeId;
    public int jobId;
    public int dockerId;
    public int appId;

    public int getAppId() {
        return appId;
    }

    private ComponentName jobService;

    public ComponentName getJobService() {
        return jobService;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public int getStoreId() {
        return storeId;
    }

    public int getJobId() {
        return jobId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(storeId);
        dest.writeInt(appId);
        dest.writeInt(jobId);
        dest.writeInt(dockerId);
        dest.writeParcelable(jobService, flags);
    }

    DockerJobInfo(Parcel in) {
        storeId = in.readInt();
        appId = in.readInt();
        jobId = in.readInt();
        dockerId = in.readInt();
        jobService = in.readParcelable(PersistableBundle.class.getClassLoader());
    }

    /**
     * storeId stays zero here; DockerJobStore.addJob assigns it through setStoreId right after
     * building the record.
     */
    DockerJobInfo(int appId, int dockerId, JobInfo jobInfo) {
        jobService = jobInfo.getService();
        this.appId = appId;
        jobId = jobInfo.getId();
        this.dockerId = dockerId;

    }

    public static final Parcelable.Creator<DockerJobInfo> CREATOR = new Parcelable.Creator<DockerJobInfo>() {
        @Override
        public DockerJobInfo createFromParcel(Parcel in) {
            return new DockerJobInfo(in);
        }

        @Override
        public DockerJobInfo[] newArray(int size) {
            return new DockerJobInfo[size];
        }
    };

}
