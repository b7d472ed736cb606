/*
 * Holds one process-wide list of live activities, pushed by BaseActivity on create and popped on
 * destroy, so the last entry is the top screen and the pop methods can finish groups of screens.
 */
package com.evnorix.daihuobao.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, oldest first, so that screens can close others.
 */
public class ActivityStack {

    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    /**
     * Lazily builds the single instance; synchronized so concurrent first calls get the same one.
     */
    public static synchronized ActivityStack getScreenManager() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Closes the open activities of this class. */
    public void popOneActivity(Class<?> cls) {
        // Loops over a copy since entries are removed in the loop; equals means subclasses of cls
        // do not match.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    public void popAllActivitys() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared here too, since each finished activity pops itself only later in onDestroy,
        // where popActivity then finds nothing to remove.
        activities.clear();
    }

    /** Closes every activity but those of this class. */
    public void popAllActivityExceptOne(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().equals(cls)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }
}
