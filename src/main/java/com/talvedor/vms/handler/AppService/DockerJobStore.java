/*
 * Keeps a persistent registry of the jobs that hosted apps schedule, giving each distinct app/job
 * pair a store id that becomes the job id the system scheduler sees. Records are indexed twice: by
 * app id and then app job id in jobsByApp, and by store id in jobsByStoreId. Every mutation
 * updates both indexes under the jobsByApp lock and then queues a save of the whole store on the
 * context's work thread. The singleton is first restored from the job list file through loadConfig
 * and falls back to an empty store, so getInstance needs a context.
 */
package com.talvedor.vms.handler.AppService;

import android.app.job.JobInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.talvedor.app.context.CoreContext;
import com.talvedor.vms.handler.am.ServiceToken;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DockerJobStore implements Parcelable {

    public static final int TYPE_ID = 1;

    private static volatile DockerJobStore instance;
    private CoreContext context;
    private SparseArray<HashMap<Integer, DockerJobInfo>> jobsByApp = new SparseArray<>();
    private ConcurrentHashMap<Integer, DockerJobInfo> jobsByStoreId = new ConcurrentHashMap<>();
    /**
     * Source of store ids. incrementAndGet makes the first id handed out 1, and the counter is
     * parceled, so a reloaded store continues from the saved value instead of starting over.
     */
    private AtomicInteger idCounter = new AtomicInteger();

    private DockerJobStore() {

    }

    private void setContext(CoreContext context) {
        this.context = context;
    }

    public static DockerJobStore getInstance(CoreContext context) {
        if (instance == null) {
            synchronized (DockerJobStore.class) {
                // Restores a previously saved store; the Parcel constructor rebuilds jobsByStoreId
                // from the saved per-app maps.
                instance = context.loadConfig(CoreContext.getJobListFile(), TYPE_ID, DockerJobStore.class);
                if (instance == null) {
                    instance = new DockerJobStore();
                }
                // The context is not parceled, so it is attached here to both loaded and fresh
                // instances; persist depends on it.
                instance.setContext(context);
            }
        }
        return instance;
    }

    /**
     * Saves asynchronously: the store is parceled when the runnable runs on the work thread, not
     * when persist is called.
     */
    private void persist() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                context.saveConfig(CoreContext.getJobListFile(), TYPE_ID, DockerJobStore.this);
            }
        };

        context.postToWorkThread(runnable);
    }

    /**
     * Adding the same app job id again keeps its existing store id, so the system job is
     * rescheduled under the same id. Example: app 5 schedules job 7 and gets store id 3;
     * scheduling job 7 again builds a new record that reuses id 3.
     */
    public DockerJobInfo addJob(ServiceToken token, JobInfo jobInfo) {
        synchronized (jobsByApp) {
            HashMap<Integer, DockerJobInfo> appJobs = jobsByApp.get(token.getAppId());
            if (appJobs == null) {
                appJobs = new HashMap<>();
                jobsByApp.put(token.getAppId(), appJobs);
            }
            DockerJobInfo existing = appJobs.get(jobInfo.getId());
            // A new record is built on every call, so the stored target service and docker id
            // reflect the latest JobInfo and token.
            DockerJobInfo info = new DockerJobInfo(token.getAppId(), token.getDockerId(), jobInfo);
            if (existing == null) {
                int storeId = idCounter.incrementAndGet();
                info.setStoreId(storeId);
            } else {
                info.setStoreId(existing.getStoreId());
            }
            appJobs.put(jobInfo.getId(), info);
            // Overwrites any old record under the same store id, so both indexes point at the same
            // object.
            jobsByStoreId.put(info.getStoreId(), info);
            persist();
            return info;
        }
    }

    /**
     * Lookup without the lock; jobsByStoreId is a ConcurrentHashMap and is written only inside the
     * jobsByApp lock.
     */
    public DockerJobInfo getJobByStoreId(int storeId) {
        return jobsByStoreId.get(storeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DockerJobInfo getJob(int appId, int jobId) {
        synchronized (jobsByApp) {
            HashMap<Integer, DockerJobInfo> appJobs = jobsByApp.get(appId);
            if (appJobs != null) {
                DockerJobInfo info = appJobs.get(jobId);
                if (info != null) {
                    return info;
                }
            }
            return null;
        }
    }

    /**
     * Drops every job of the app from both indexes and returns the removed per-app map so the
     * caller can cancel each store id. Returns null, and saves nothing, when the app has no entry.
     */
    public HashMap<Integer, DockerJobInfo> removeApp(int appId) {
        HashMap<Integer, DockerJobInfo> dockerInfoHashMap;
        synchronized (jobsByApp) {
            dockerInfoHashMap = jobsByApp.get(appId);
            if (dockerInfoHashMap != null) {
                for (DockerJobInfo info : dockerInfoHashMap.values()) {
                    jobsByStoreId.remove(info.getStoreId());
                }
                jobsByApp.remove(appId);
                persist();
                return dockerInfoHashMap;
            }

            return null;
        }
    }


    public DockerJobInfo removeJob(int appId, int jobId) {
        synchronized (jobsByApp) {
            HashMap<Integer, DockerJobInfo> appJobs = jobsByApp.get(appId);
            if (appJobs != null) {
                DockerJobInfo info = appJobs.get(jobId);
                if (info != null) {
                    appJobs.remove((jobId));
                    jobsByStoreId.remove(info.getStoreId());
                    persist();
                    return info;
                }
            }
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        synchronized (jobsByApp) {
            dest.writeSparseArray((SparseArray) jobsByApp);
        }
        int counter = idCounter.get();
        dest.writeInt(counter);
    }

    /**
     * Reads in the same order as writeToParcel, then rebuilds the store-id index from every
     * per-app map.
     */
    public DockerJobStore(Parcel in) {
        jobsByApp = in.readSparseArray(getClass().getClassLoader());
        idCounter.set(in.readInt());
        for (int i = 0; i < jobsByApp.size(); i++) {
            HashMap<Integer, DockerJobInfo> appJobs = jobsByApp.valueAt(i);
            for (DockerJobInfo info : appJobs.values()) {
                jobsByStoreId.put(info.getStoreId(), info);
            }
        }
    }

    public static final Parcelable.Creator<DockerJobStore> CREATOR = new Parcelable.Creator<DockerJobStore>() {
        @Override
        public DockerJobStore createFromParcel(Parcel in) {
            return new DockerJobStore(in);
        }

        @Override
        public DockerJobStore[] newArray(int size) {
            return new DockerJobStore[size];
        }
    };
}
