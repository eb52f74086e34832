/*
 * Tracks one launched activity inside the container and doubles as its binder token, so a token
 * can be cast straight back to its record. The constructor stores the real component, using
 * targetActivity for aliases. attachProcessRecord later adds the process and stub intent, and
 * attachTaskAndToken adds the task and the token.
 */
package com.talvedor.vms.handler.am;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Binder;
import android.os.IBinder;

class DockerActivity extends Binder {
    public ActivityInfo info;
    public Intent intent;
    public Intent processIntent;//插件自己的空壳activity
    public int state;
    public DockerRecord record;
    public TaskInfo taskInfo;
    public IBinder caller; // token of the activity that started this one
    public ComponentName componentName;
    public IBinder token;
    public boolean finishing;

    public DockerActivity(Intent intent, ActivityInfo activityInfo, IBinder caller) {
        this.intent = intent;
        this.info = activityInfo;
        if (activityInfo.targetActivity != null) {//activityAlias需要
            this.componentName = new ComponentName(activityInfo.packageName, activityInfo.targetActivity);
        } else {
            this.componentName = new ComponentName(activityInfo.packageName, activityInfo.name);
        }
        this.caller = caller;
    }

    public void attachProcessRecord(DockerRecord record, Intent processIntent) {
        this.record = record;
        this.processIntent = processIntent;
    }

    /**
     * token is the activity's own system token, which is used as the caller when starting from
     * this activity.
     */
    public void attachTaskAndToken(TaskInfo taskInfo, IBinder token) {
        this.taskInfo = taskInfo;
        this.token = token;
    }

    /**
     * True until prepareIntent attaches a process record.
     */
    public boolean isLaunching() {
        return this.record == null;
    }

    @Override
    public String toString() {
        return "activityInfo: {  " + info + " }" + " intent: { " + intent + " }";
    }
}
