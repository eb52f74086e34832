/*
 * Routes JobScheduler calls made by hosted apps through one work service in the host package.
 * Before scheduling, each JobInfo is registered in DockerJobStore, and its id and service are
 * rewritten to the store id and the host's JobWorkService, so jobs of different apps get distinct
 * system ids. When pending jobs are read back, the rewrite is reversed so the app sees its own job
 * id and service. init must run before getInstance, which throws otherwise.
 */
package com.talvedor.vms.handler.AppService;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.talvedor.app.component.JobWorkService;
import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.android.app.JobInfoHandler;
import com.talvedor.vms.handler.am.ServiceToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class JobProcess {

    public static final int TYPE_ID = 1;
    private static volatile JobProcess instance;
    private final ComponentName workService;
    private final JobScheduler scheduler;
    private final DockerJobStore jobStore;

    public JobProcess(CoreContext context) {
        // Every job this class submits targets this component; getPendingJobs uses it to tell
        // hosted jobs apart from other jobs of the host package.
        this.workService = new ComponentName(context.getPackageName(), JobWorkService.class.getName());
        this.scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        this.jobStore = DockerJobStore.getInstance(context);
    }

    public static JobProcess getInstance() {
        if (instance == null) {
            throw new IllegalStateException("JobProcess init failed");
        }
        return instance;
    }

    public static JobProcess init(CoreContext context) {
        if (instance == null) {
            synchronized (JobProcess.class) {
                if (instance == null) {
                    instance = new JobProcess(context);
                }
            }
        }
        return instance;
    }


    /**
     * The record is fetched before removal because the system job is cancelled by store id, not by
     * the app's job id. For an unknown job, nothing is cancelled.
     */
    public void removeJob(int appId, int jobId) {
        DockerJobInfo info = jobStore.getJob(appId, jobId);
        jobStore.removeJob(appId, jobId);
        if (info != null) {
            scheduler.cancel(info.getStoreId());
        }
    }

    /**
     * Removes the app's records first, then cancels each returned store id with the scheduler.
     */
    public void cancelAll(ServiceToken token) {
        HashMap<Integer, DockerJobInfo> appJobs = jobStore.removeApp(token.getAppId());
        if (appJobs != null) {
            for (DockerJobInfo info : appJobs.values()) {
                scheduler.cancel(info.getStoreId());
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.O)
    public int enqueue(ServiceToken token, JobInfo jobInfo, JobWorkItem jobWork) {
        if (jobWork == null) {
            return -1;
        }
        DockerJobInfo info = jobStore.addJob(token, jobInfo);
        int id = info.getStoreId();
        // Changes the caller's JobInfo in place: its id becomes the store id and its service
        // becomes workService.
        JobInfoHandler.setJobIdAndService(jobInfo, id, workService);
        return scheduler.enqueue(jobInfo, jobWork);
    }


    public DockerJobInfo getJobByStoreId(int jobId) {
        return jobStore.getJobByStoreId(jobId);
    }

    /**
     * Filters the scheduler's pending list in place, dropping jobs for another service, jobs with
     * no store record, and jobs owned by another app. The remaining jobs get the app's own job id
     * and target service back. Example: store id 12, recorded as app 5 job 7, is returned to app 5
     * as job 7.
     */
    public List<JobInfo> getPendingJobs(ServiceToken token) {
        List<JobInfo> activeList = scheduler.getAllPendingJobs();
        Iterator<JobInfo> iterator = activeList.listIterator();
        while (iterator.hasNext()) {
            JobInfo jobInfo = iterator.next();
            ComponentName service = jobInfo.getService();
            if (!this.workService.equals(service)) {
                iterator.remove();
            } else {
                // The scheduler-side id of a hosted job is its store id, so it is looked up in the
                // store-id index.
                DockerJobInfo info = jobStore.getJobByStoreId(jobInfo.getId());
                if (info == null) {
                    iterator.remove();
                } else {
                    if (info.appId != token.getAppId()) {
                        iterator.remove();
                    } else {
                        int dockerJobId = info.jobId;
                        JobInfoHandler.setJobIdAndService(jobInfo, dockerJobId, info.getJobService());
                    }
                }
            }
        }
        return activeList;
    }



    @TargetApi(24)
    public JobInfo getPendingJob(ServiceToken token, int jobId) {
        DockerJobInfo info = jobStore.getJob(token.getAppId(), jobId);
        if (info != null) {
            JobInfo jobInfo = scheduler.getPendingJob(info.getStoreId());
            if (jobInfo != null) {
                JobInfoHandler.setJobIdAndService(jobInfo, info.jobId, info.getJobService());
                return jobInfo;
            }
        }
        return null;
    }


    /**
     * Same rewrite as enqueue; scheduling an app job id that is already registered reuses its
     * store id.
     */
    public int schedule(ServiceToken token, JobInfo jobInfo) {
        DockerJobInfo info = jobStore.addJob(token, jobInfo);
        int id = info.getStoreId();
        JobInfoHandler.setJobIdAndService(jobInfo, id, workService);
        return scheduler.schedule(jobInfo);
    }
}
