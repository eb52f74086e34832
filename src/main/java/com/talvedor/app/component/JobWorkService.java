/*
 * Receives the platform's job start and stop calls and relays each to the job service of an
 * engine-managed app. onStartJob looks up the DockerJobInfo for the job id, binds that app's
 * service with a JobProxy as the connection, and keeps the proxy in a map keyed by job id.
 * onStopJob, releaseJob and onDestroy reach the running work through that map. When no job record
 * exists or the bind fails, the job is reported finished and cancelled both in JobScheduler and in
 * the app manager.
 */
package com.talvedor.app.component;

import android.app.job.IJobCallback;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.talvedor.app.context.Constants;
import com.talvedor.app.context.MinaAppManager;
import com.talvedor.vms.android.app.JobParametersHandler;
import com.talvedor.vms.handler.AppService.DockerJobInfo;
import com.talvedor.vms.handler.DockerSystemApi;
import com.talvedor.vms.handler.JobProxy;
import com.talvedor.vms.helper.LogX;

import java.util.concurrent.ConcurrentHashMap;

public class JobWorkService extends JobService {
    private static final String TAG = JobWorkService.class.getSimpleName();

    /**
     * The proxy is the ServiceConnection given to bindService in onStartJob, so unbinding with it
     * ends that binding.
     */
    public void releaseJob(JobProxy jobProxy) {
        jobProxies.remove(jobProxy.getJobId());
        unbindService(jobProxy);
    }

    private final ConcurrentHashMap<Integer, JobProxy> jobProxies = new ConcurrentHashMap<>();
    private final MinaAppManager appManager = DockerSystemApi.getAppManager();
    private JobScheduler jobScheduler;

    @Override
    public void onCreate() {
        super.onCreate();
        jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @Override
    public void onDestroy() {
        for (JobProxy proxy : jobProxies.values()) {
            proxy.stopJob();
        }
        jobProxies.clear();
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        final int jobId = params.getJobId();
        DockerJobInfo dockerJobInfo = appManager.findDockerJob(jobId);
        final IJobCallback callback = JobParametersHandler.getJobCallback(params);

        boolean misLaunched = false;
        if (dockerJobInfo == null) {
            misLaunched = false;
        } else if (jobProxies.get(jobId) != null) {
            misLaunched = true;
        } else {
            JobProxy jobProxy = new JobProxy(callback, params, dockerJobInfo, this);
            int dockerId = dockerJobInfo.dockerId;
            // putIfAbsent covers a concurrent start for the same id between the get above and this
            // insert; the loser binds nothing and counts as launched.
            if (jobProxies.putIfAbsent(jobId, jobProxy) == null) {
                Intent intent = new Intent();
                intent.setComponent(dockerJobInfo.getJobService());
                intent.putExtra(Constants.USER_ID_KEY, dockerId);
                try {
                    misLaunched = bindService(intent, jobProxy, BIND_AUTO_CREATE | BIND_NOT_FOREGROUND);
                } catch (Throwable e) {
                    LogX.logException(TAG, e);
                    misLaunched = false;
                }
            } else {
                misLaunched = true;
            }
        }
        // On the failure path, jobFinished is passed false so no reschedule is requested, and the
        // job is then cancelled on both sides.
        if (!misLaunched) {
            jobProxies.remove(jobId);
            try {
                callback.acknowledgeStartMessage(jobId, false);
                callback.jobFinished(jobId, false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            jobScheduler.cancel(jobId);
            if (dockerJobInfo != null) {
                appManager.cancel(dockerJobInfo.getAppId(), dockerJobInfo.getJobId());
            }
        }
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        int jobId = params.getJobId();
        JobProxy jobProxy = jobProxies.get(jobId);
        if (jobProxy != null) {
            jobProxy.stopJob();
        }
        // Returning true asks JobScheduler to reschedule the job under its retry criteria.
        return true;
    }
}
