/*
 * Gives React Native one native module, XRNReactContextBaseJavaModule, together with whatever view
 * managers the Provider returns.
 */
package com.fenrelio.reactnative.plugin;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.fenrelio.reactnative.config.RNPluginProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PluginReactPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactApplicationContext) {
        // Each React context gets a new module instance, and all of them share the PluginManager
        // singleton.
        return Arrays.asList(new XRNReactContextBaseJavaModule(reactApplicationContext));
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactApplicationContext) {
        // This assumes a provider is set. A null list becomes an empty one, so React receives no
        // view managers rather than null.
        List<ViewManager> viewManagers = RNPluginProvider.getProvider().getViewManagers();
        if (viewManagers == null) {
            viewManagers = new ArrayList<>();
        }
        return viewManagers;
    }
}
