/*
 * Holds a static list of activities that callers add and remove, with null arguments ignored.
 * finishAll then finishes every tracked activity and empties the list.
 */
package com.ellano.duokai_box.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityListUtil {

    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity){
        if (activity==null) {
            return;
        }
        activities.add(activity);
    }

    public static void finishAll(){
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Returns the live list itself rather than a copy, so changes made through it change what
     * finishAll finishes.
     */
    public static List<Activity> getActivities(){
        return activities;
    }

    public static void remove(Activity activity){
        if (activity==null) {
            return;
        }
        activities.remove(activity);
    }
}
