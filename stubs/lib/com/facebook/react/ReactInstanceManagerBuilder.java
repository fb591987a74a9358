// Stand-in for React Native (a host program, not rebuilt here): only the members this app calls.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {
    private final List<ReactPackage> packages = new ArrayList<>();
    private Activity activity;

    public ReactInstanceManagerBuilder setCurrentActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * The application is ignored here, unlike React Native's builder, which keeps it and refuses
     * to build without one.
     */
    public ReactInstanceManagerBuilder setApplication(Application application) {
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String path) {
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleFile(String file) {
        return this;
    }

    public ReactInstanceManagerBuilder addPackages(List<ReactPackage> list) {
        packages.addAll(list);
        return this;
    }

    public ReactInstanceManagerBuilder setJsEngineAsHermes(boolean hermes) {
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean developerSupport) {
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState state) {
        return this;
    }

    public ReactInstanceManager build() {
        return new ReactInstanceManager(packages, activity);
    }
}
