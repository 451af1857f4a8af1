package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for KJFrame's KJActivityStack: the activities created and not yet destroyed, oldest
 * first. SupportActivity adds and removes itself.
 */
public class KJActivityStack {
    private static final KJActivityStack INSTANCE = new KJActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    private KJActivityStack() {
    }

    public static KJActivityStack create() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently created activity still alive, or null.
     */
    public Activity topActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * The first live activity of exactly that class, or null.
     */
    public Activity findActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) return activity;
        }
        return null;
    }

    /**
     * Finishes every activity on the stack. The process itself is left running.
     */
    public void appExit(Context context) {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
