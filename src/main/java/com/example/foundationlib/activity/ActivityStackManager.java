/*
 * Records activities through application lifecycle callbacks: an activity is added when created
 * and removed when destroyed. The top is the most recently created activity still alive, which
 * need not be the one in front.
 */
package com.example.foundationlib.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前存活的Activity，最后创建的在栈顶
 */
public class ActivityStackManager {
    /**
     * A plain ArrayList works because lifecycle callbacks arrive on the main thread; readers off
     * that thread should use getActivities.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Only activities created after init are recorded, so init must run before the first activity
     * is created.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    public static Activity getTopActivity() {
        // Returns null when no tracked activity is alive.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static List<Activity> getActivities() {
        // Returns a copy, so callers can iterate while activities are created or destroyed.
        return new ArrayList<>(activities);
    }
}
