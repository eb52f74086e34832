/*
 * Overwrites the hidden job id and service component of an existing JobInfo through reflective
 * handles on the platform JobInfo class.
 */
package com.talvedor.vms.android.app;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefInt;
import com.talvedor.vms.base.RefObject;

public class JobInfoHandler {
    public volatile static Class<?> PROTO = RefClass.construct(
            JobInfoHandler.class,
            JobInfo.class
    );
    public volatile static RefInt jobId;
    public volatile static RefObject<ComponentName> service;

    /**
     * Changes jobInfo in place without making a copy, so every holder of this object sees the new
     * id and component.
     */
    public static void setJobIdAndService(JobInfo jobInfo, int jobId, ComponentName service) {
        JobInfoHandler.jobId.set(jobInfo, jobId);
        JobInfoHandler.service.set(jobInfo, service);
    }

    public static void logInitStatus() {
        Log.e("init", "JobInfoHandler: " +
                PROTO
        );
    }
}
