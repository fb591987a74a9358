/*
 * Runs the one-time startup work, the SoLoader setup for React Native pages, guarded by a flag.
 */
package com.example.basebusinisslib.startup;

import com.example.foundationlib.app.AppContext;
import com.fenrelio.reactnative.SoLoaderHelper;

// 启动时只需执行一次的任务：RN页面用到的native加载器
public class StartupTasks {
    private static boolean executed;

    /**
     * synchronized plus the flag make concurrent and repeated calls run the setup once. The flag
     * is set before the call, so a setup that throws is not retried.
     */
    public static synchronized void execute() {
        if (executed) {
            return;
        }
        executed = true;
        SoLoaderHelper.initSoLoader(AppContext.getContext());
    }
}
