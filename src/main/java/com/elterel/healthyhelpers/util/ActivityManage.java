/*
 * Holds activities in one static list shared by the whole process. clearActivity finishes every
 * activity added since the last clear, then empties the list so the next flow starts with none.
 */
package com.elterel.healthyhelpers.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of one flow so clearActivity can close them together.
 */
public class ActivityManage {
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void clearActivity() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
