/*
 * Serves job scheduler calls, each named by @MethodDesc, by passing them to the app manager from
 * DockerSystemApi. Arguments are read from the CallContext by type, and the caller's token, or for
 * cancel its app id, identifies the owner. Calls that have no result return 0.
 */
package com.talvedor.vms.handler;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.os.Build;
import android.os.Bundle;

import com.talvedor.vms.base.CallContext;
import com.talvedor.vms.base.MethodDesc;
import com.talvedor.vms.helper.LogX;

import java.util.List;

public class JobServiceHook extends DockerSystemApi {

    @MethodDesc("cancel")
    public static Object cancelJob(CallContext callContext) throws Throwable {
        LogX.logStart(callContext.toString());
        // cancel identifies the owner by app id, whereas every other method here passes the
        // caller's token.
        int jobId = (int) callContext.getArgOfType(int.class);
        getAppManager().cancel(callContext.getAppId(), jobId);
        return 0;
    }

    @MethodDesc("cancelAll")
    public static Object cancelAllJobs(CallContext callContext) throws Throwable {
        getAppManager().cancelAll(callContext.getToken());
        return 0;
    }

    @MethodDesc("enqueue")
    @TargetApi(Build.VERSION_CODES.O)
    public static Object enqueueJob(CallContext callContext) throws Throwable {
        // The job and its work item are each found by argument type, so their positions in the
        // call do not matter.
        JobInfo job = (JobInfo) callContext.getArgOfType(JobInfo.class);
        Bundle b = new Bundle();

        JobWorkItem work = (JobWorkItem) callContext.getArgOfType(JobWorkItem.class);

        // The manager's enqueue takes a Bundle, so the work item travels inside one under the key
        // "JobWorkItem". Whatever getArgOfType returned is stored as-is.
        b.putParcelable("JobWorkItem",work);
        return getAppManager().enqueue(callContext.getToken(), job, b);
    }

    @MethodDesc("getAllPendingJobs")
    public static Object queryAllPendingJobs(CallContext callContext) throws Throwable {
        List<JobInfo> jobInfoList = getAppManager().getAllPendingJobs(callContext.getToken());
        // A null list is returned unchanged instead of being passed to wrapListIfNeeded.
        if (jobInfoList == null) {
            return null;
        }
        return callContext.wrapListIfNeeded(jobInfoList);
    }

    @MethodDesc("getPendingJob")
    public static Object queryPendingJob(CallContext callContext) throws Throwable {
        int jobId = (int) callContext.getArgOfType(int.class);
        // The manager's result is returned as-is, including null.
        return getAppManager().getPendingJob(callContext.getToken(), jobId);
    }

    @MethodDesc("schedule")
    public static Object scheduleJob(CallContext callContext) throws Throwable {
        JobInfo job = (JobInfo) callContext.getArgOfType(JobInfo.class);
       return getAppManager().schedule(callContext.getToken(), job);
    }

}
