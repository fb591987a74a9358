/*
 * Holds the process-wide application and context in static fields, which BaseApplication.onCreate
 * fills in. Until then getContext returns null and setApplicationEnabled does nothing.
 */
package com.example.foundationlib.app;

import android.content.Context;

/**
 * 全局动态应用状态配置
 */
public class AppContext {
    private static BaseApplication application;
    /**
     * Public, so other classes read it directly as well as through getContext.
     */
    public static Context context;

    public static void setApplicationEnabled(boolean enabled) {
        if (application != null) {
            application.setEnabled(enabled);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static void setApplication(final BaseApplication application) {
        AppContext.application = application;
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }
}
