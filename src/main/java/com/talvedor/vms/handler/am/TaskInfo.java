/*
 * Holds one task's activity stack, bottom first and top last, in a copy-on-write list so loops can
 * remove entries while iterating a snapshot. Lookups and top queries scan from the end. The finish
 * helpers call ActivityManagerHandler.callFinishActivity before dropping each activity from the
 * list.
 */
package com.talvedor.vms.handler.am;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.talvedor.vms.android.app.ActivityManagerHandler;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

class TaskInfo {
    public int taskId;
    public Intent baseIntent;
    public final CopyOnWriteArrayList<DockerActivity> activities = new CopyOnWriteArrayList<>();
    public int userId;
    public String affinity;
    TaskInfo( int taskId, int userId, String affinity, Intent baseIntent ) {
        this.taskId = taskId;
        this.userId = userId;
        this.affinity = affinity;
        this.baseIntent = baseIntent;
    }

    /**
     * Sets the back-reference before appending, so the new activity becomes the top.
     */
    public void addActivity( DockerActivity activity ) {
        activity.taskInfo = this;
        activities.add(activity);
    }

    /**
     * Searches from the top, so the topmost match wins when a component appears twice.
     */
    public DockerActivity findActivity( ComponentName cmp) {
        int cnt = activities.size();
        DockerActivity rcd;
        while (cnt-- > 0) {
            rcd = activities.get(cnt);
            if ( rcd.componentName.equals(cmp)) {
                return rcd;
            }
        }
        return null;
    }

    public DockerActivity findActivityByToken( IBinder token) {
        for ( DockerActivity rcd : activities ) {
            // Compares tokens by identity.
            if ( rcd.token == token ) {
                return rcd;
            }
        }
        return null;
    }

    /**
     * Returns null for an empty task; otherwise an intent for the base intent's component,
     * carrying the top activity's component under the extra top.
     */
    Intent createTopIntent() {
        int cnt = activities.size();

        if (cnt <= 0) {
            return null;
        }

        ComponentName cn = activities.get(cnt - 1).componentName;
        Intent newIntent = new Intent();
        newIntent.setComponent(baseIntent.getComponent());
        newIntent.putExtra("top", cn);
        return newIntent;
    }

    /**
     * Scans top down. Without allowFinishing, finishing activities are skipped, and null comes
     * back when all of them are finishing.
     */
    public DockerActivity getTopActivity( boolean allowFinishing ) {
        if ( activities.isEmpty() ) return null;
        for ( int i = activities.size() - 1; i >= 0; i--) {
            DockerActivity r = activities.get(i);
            if ( allowFinishing || r.finishing == false) {
                return r;
            }
        }
        return null;
    }

    public boolean isEmpty() {
        return activities.isEmpty();
    }

    /**
     * An empty task counts as all finishing.
     */
    public boolean isAllFinishing() {
        synchronized (activities) {
            boolean allFinishing = true;
            for (DockerActivity ar : activities) {
                if (!ar.finishing) {
                    allFinishing = false;
                }
            }
            return allFinishing;
        }
    }

    /**
     * Removing first keeps a single entry; an absent activity is simply appended.
     */
    public void moveToTop( DockerActivity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    /**
     * Walks down from above, inclusive, collecting the unbroken run whose task affinity equals
     * affinity and stopping at the first mismatch; each collected activity is finished and
     * removed. If above is not in the list, indexOf gives -1 and nothing is finished.
     */
    public void finishActivitiesWithAffinity( DockerActivity above, String affinity ) {
        int i = activities.indexOf(above);
        ArrayList<DockerActivity> result = new ArrayList<>();
        for ( ; i >= 0; i--) {
            DockerActivity r = activities.get(i);
            String raffinity = ComponentManager.getTaskAffinity(r.info);
            if ( raffinity.equals(affinity)) {
                result.add(r);
            } else {
                break;
            }
        }

        for ( DockerActivity r : result ) {
            ActivityManagerHandler.callFinishActivity(r.token, 0, null);
            this.activities.remove(r);
        }
    }

    public void removeActivitiesOfPid(int pid ) {

        // Removing inside the loop works because the iterator walks a snapshot.
        for ( DockerActivity r : activities) {
            if ( r.record.pid == pid ) {
                activities.remove(r);
            }
        }
    }

    public void removeActivity( DockerActivity r) {
        activities.remove(r);
    }

    /**
     * Walks bottom to top and finishes everything after activity. When includingSelf is true,
     * activity itself is skipped; when false, it is finished and removed as well.
     */
    public void finishAboveActivity(DockerActivity activity, boolean includingSelf) {
        if ( activity == null ) return;
        boolean finished = false;
        for ( DockerActivity r : activities ) {
            if ( r == activity ) {
                finished = true;
                if ( includingSelf ) {
                    continue;
                }
            }
            if ( finished ) {
                ActivityManagerHandler.callFinishActivity(r.token, 0, null);
                activities.remove(r);
            }
        }
    }
}
