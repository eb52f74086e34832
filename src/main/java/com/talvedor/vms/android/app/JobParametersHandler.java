/*
 * Reads and rewrites hidden fields of the platform JobParameters class: the job id, the callback
 * binder and the extras.
 */
package com.talvedor.vms.android.app;

import android.app.job.IJobCallback;
import android.app.job.JobParameters;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.util.Log;

import com.talvedor.vms.base.RefClass;
import com.talvedor.vms.base.RefInt;
import com.talvedor.vms.base.RefObject;

public class JobParametersHandler {
    public volatile static Class<?> PROTO = RefClass.construct(
            JobParametersHandler.class,
            JobParameters.class
    );

    public volatile static RefInt jobId;

    public volatile static RefObject<IBinder> callback;
    public static volatile RefObject<PersistableBundle> extras;

    /**
     * Changes jobParameters in place; the id is written first, then the callback binder.
     */
    public static void setJobIdAndCallback(JobParameters jobParameters, int jobId, IBinder callback) {
        JobParametersHandler.jobId.set(jobParameters, jobId);
        JobParametersHandler.callback.set(jobParameters, callback);
    }

    /**
     * Converts the stored binder with the AIDL stub's asInterface, which yields null when the
     * stored binder is null.
     */
    public static IJobCallback getJobCallback(JobParameters jobParameters) {
        IBinder binder = callback.get(jobParameters);
        return IJobCallback.Stub.asInterface(binder);
    }

    public static void logInitStatus() {
        Log.e("init", "JobParametersHandler: " +
                PROTO
        );
    }
}
