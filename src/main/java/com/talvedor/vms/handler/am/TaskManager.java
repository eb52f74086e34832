package com.talvedor.vms.handler.am;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The box's own record of the clones' tasks: the host task each clone activity runs in (by task
 * id), the docker user the task belongs to and its affinity, kept in step with the host's tasks.
 */
class TaskManager {
    private final ActivityManager activityManager;
    private final SparseArray<TaskInfo> tasks = new SparseArray<>();

    TaskManager(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    /**
     * The activity of the given docker user whose token (or record) is the given binder.
     */
    public DockerActivity findActivity(int userId, IBinder token) {
        if (token == null) {
            return null;
        }
        synchronized (tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                TaskInfo task = tasks.valueAt(i);
                if (task.userId != userId) {
                    continue;
                }
                DockerActivity activity = task.findActivityByToken(token);
                if (activity == null && token instanceof DockerActivity && task.activities.contains(token)) {
                    activity = (DockerActivity) token;
                }
                if (activity != null) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * A live task of the user with the given affinity.
     */
    public TaskInfo findTask(int userId, String affinity) {
        synchronized (tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                TaskInfo task = tasks.valueAt(i);
                if (task.userId == userId && affinity != null && affinity.equals(task.affinity) && !task.isEmpty()) {
                    return task;
                }
            }
        }
        return null;
    }

    public void bringToFront(TaskInfo task) {
        try {
            activityManager.moveTaskToFront(task.taskId, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records that a clone activity now runs in the host task taskId with the given activity
     * token; the task is created with the activity's intent as its base.
     */
    public void attachActivity(DockerActivity activity, int taskId, int userId, IBinder token) {
        synchronized (tasks) {
            TaskInfo task = tasks.get(taskId);
            if (task == null) {
                task = new TaskInfo(taskId, userId, ComponentManager.getTaskAffinity(activity.info), activity.intent);
                tasks.put(taskId, task);
            }
            if (activity.taskInfo != task) {
                if (activity.taskInfo != null) {
                    activity.taskInfo.removeActivity(activity);
                }
                task.addActivity(activity);
            }
            activity.attachTaskAndToken(task, token);
        }
    }

    /**
     * Drops the tasks the host no longer has, and the empty ones.
     */
    public void removeStaleTasks() {
        Set<Integer> live = new HashSet<>();
        try {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            for (ActivityManager.AppTask appTask : appTasks) {
                live.add(appTask.getTaskInfo().taskId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        synchronized (tasks) {
            for (int i = tasks.size() - 1; i >= 0; i--) {
                TaskInfo task = tasks.valueAt(i);
                if (!live.contains(task.taskId) || task.isEmpty()) {
                    tasks.removeAt(i);
                }
            }
        }
    }

    /**
     * Removes the activities of a process that changed state (died).
     */
    public void updateTasks(int pid) {
        synchronized (tasks) {
            for (int i = tasks.size() - 1; i >= 0; i--) {
                TaskInfo task = tasks.valueAt(i);
                task.removeActivitiesOfPid(pid);
                if (task.isEmpty()) {
                    tasks.removeAt(i);
                }
            }
        }
    }

    /**
     * True when the task belongs to the docker user and runs an activity of the given process.
     */
    public boolean isTaskMatching(int taskId, String processName, int userId) {
        synchronized (tasks) {
            TaskInfo task = tasks.get(taskId);
            if (task == null || task.userId != userId) {
                return false;
            }
            for (DockerActivity activity : task.activities) {
                if (processName == null || processName.equals(activity.info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The task's base component with its top activity under "top"; null for a task of no clone.
     */
    public Intent getTaskIntent(int taskId) {
        synchronized (tasks) {
            TaskInfo task = tasks.get(taskId);
            return task != null ? task.createTopIntent() : null;
        }
    }
}
