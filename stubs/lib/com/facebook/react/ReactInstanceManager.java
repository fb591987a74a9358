// Stand-in for React Native (a host program, not rebuilt here): only the members this app calls.
// It runs no JavaScript: starting an application builds the packages' native modules for the
// activity, so a caller can reach them by name as a page's script would.
package com.facebook.react;

import android.app.Activity;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final List<ReactPackage> packages;
    private final Activity activity;
    private final Map<String, NativeModule> modules = new HashMap<>();
    private DefaultHardwareBackBtnHandler backHandler;

    ReactInstanceManager(List<ReactPackage> packages, Activity activity) {
        this.packages = packages;
        this.activity = activity;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    void createModules() {
        ReactApplicationContext context = new ReactApplicationContext(activity);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.put(module.getName(), module);
            }
        }
    }

    public NativeModule getNativeModule(String name) {
        return modules.get(name);
    }

    /** No script listens for back here, so back goes straight to the page's default handler. */
    public void onBackPressed() {
        if (backHandler != null) {
            backHandler.invokeDefaultOnBackPressed();
        }
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler backHandler) {
        this.backHandler = backHandler;
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        backHandler = null;
    }

    public void destroy() {
        modules.clear();
    }
}
