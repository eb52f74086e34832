/*
 * Sits between the system's job callback and a job service reached through a ServiceConnection.
 * When the service connects, startJob sends it the stored JobParameters once. Calls the service
 * makes back on this binder are forwarded to the original callback, with its job id replaced by
 * jobInfo.getStoreId(). finishJob reports the job as finished, then stopJob stops the service side
 * and hands this proxy back to jobWorkService through releaseJob.
 */
package com.talvedor.vms.handler;

import android.app.Notification;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.talvedor.app.component.JobWorkService;
import com.talvedor.vms.android.app.JobParametersHandler;
import com.talvedor.vms.handler.AppService.DockerJobInfo;

public class JobProxy extends IJobCallback.Stub implements ServiceConnection {
    private IJobService jobService;
    /**
     * Set by startJob and cleared by finishJob, and read by the start and stop acknowledgements.
     * Connection callbacks and incoming binder calls can run on different threads, hence volatile.
     */
    private volatile boolean started;
    private IJobCallback callback;
    private JobParameters jobParams;
    DockerJobInfo jobInfo;
    JobWorkService jobWorkService;

    public JobProxy(IJobCallback callback, JobParameters jobParams, DockerJobInfo jobInfo, JobWorkService jobWorkService) {
        this.callback = callback;
        this.jobParams = jobParams;
        this.jobInfo = jobInfo;
        this.jobWorkService = jobWorkService;
        // Rewrites the params so they carry jobInfo.jobId and this object's binder as their
        // callback. That is why the service's replies come to the overrides below rather than
        // going straight to the original callback.
        JobParametersHandler.setJobIdAndCallback(jobParams, jobInfo.jobId, asBinder());
    }



    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The service is stored before startJob runs, because startJob calls it without a null
        // check.
        jobService = IJobService.Stub.asInterface(service);
        startJob();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // A disconnect is treated as the end of the job. A failure while reporting is only
        // printed, so jobService is still cleared afterwards.
        try {
            finishJob();
        } catch (Exception e) {
            e.printStackTrace();
        }
        jobService = null;
    }

    public void startJob() {
        // Prevents a second start, for example when onServiceConnected fires again after a
        // reconnect. The flag is set before the remote call.
        if (started) return;
        started = true;
        try {
            jobService.startJob(jobParams);
        } catch (RemoteException e) {
            // If the service cannot be reached, the job is reported finished at once.
            finishJob();
        }
    }

    public void stopJob() {
        // Read once into a local, so the null check and the stopJob call use the same reference.
        IJobService service = jobService;
        if (service != null) {
            try {
                service.stopJob(jobParams);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the service was connected or stopping it failed, so the proxy is
        // always handed back.
        jobWorkService.releaseJob(this);
    }

    void finishJob() {
        try {
            started = false;
            // Reports completion without rescheduling. stopJob runs in finally, so the proxy is
            // released even when the report fails.
            callback.jobFinished(getJobId(), false);
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            stopJob();
        }}

    @Override
    public void acknowledgeStartMessage(int jobId, boolean ongoing) throws RemoteException {
        // Acknowledgements that arrive after finishJob has cleared the flag are dropped instead of
        // forwarded.
        if (!started) return;
        callback.acknowledgeStartMessage(getJobId(), ongoing);
    }

    @Override
    public void acknowledgeStopMessage(int jobId, boolean reschedule) throws RemoteException {
        if (!started) return;
        callback.acknowledgeStopMessage(getJobId(), reschedule);
    }

    @Override
    public JobWorkItem dequeueWork(int jobId) throws RemoteException {
        // The jobId the service passes in is ignored here and in every other forwarding method;
        // getJobId() is used instead.
        return callback.dequeueWork(getJobId());
    }

    @Override
    public boolean completeWork(int jobId, int workId) throws RemoteException {
        return callback.completeWork(getJobId(), workId);
    }

    @Override
    public void jobFinished(int jobId, boolean reschedule) throws RemoteException {
        callback.jobFinished(getJobId(), reschedule);
    }

    @Override
    public void acknowledgeGetTransferredDownloadBytesMessage(int jobId, int workId, long transferredBytes) throws RemoteException {
        callback.acknowledgeGetTransferredDownloadBytesMessage(getJobId(), workId, transferredBytes);
    }

    @Override
    public void acknowledgeGetTransferredUploadBytesMessage(int jobId, int workId, long transferredBytes) throws RemoteException {
        callback.acknowledgeGetTransferredUploadBytesMessage(getJobId(), workId, transferredBytes);
    }

    @Override
    public void updateEstimatedNetworkBytes(int jobId, JobWorkItem item, long downloadBytes, long uploadBytes) throws RemoteException {
        callback.updateEstimatedNetworkBytes(getJobId(), item, downloadBytes, uploadBytes);
    }

    @Override
    public void updateTransferredNetworkBytes(int jobId, JobWorkItem item, long downloadBytes, long uploadBytes) throws RemoteException {
        callback.updateTransferredNetworkBytes(getJobId(), item, downloadBytes, uploadBytes);
    }

    @Override
    public void setNotification(int jobId, int notificationId, Notification notification, int jobEndNotificationPolicy) throws RemoteException {
        callback.setNotification(getJobId(), notificationId, notification, jobEndNotificationPolicy);
    }

    /**
     * The id the original callback knows this job by, which is distinct from the jobInfo.jobId
     * written into the params.
     */
    public int getJobId() {
        return jobInfo.getStoreId();
    }
}
