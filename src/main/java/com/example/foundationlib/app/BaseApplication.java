/*
 * Application subclass that, at startup, initializes ActivityStackManager and publishes the
 * application context and itself through AppContext so static helpers can reach them.
 * AppContext.setApplicationEnabled calls its setEnabled.
 */
package com.example.foundationlib.app;

import android.app.Application;

import com.example.foundationlib.activity.ActivityStackManager;

// 应用层级基类，用于控制应用状态、全局上下文
public class BaseApplication extends Application {
    public static boolean debugEnabled = true;

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityStackManager.init(this);

        AppContext.setContext(getApplicationContext());
        AppContext.setApplication(this);
    }

    public void setEnabled(final boolean enabled) {
    }
}
