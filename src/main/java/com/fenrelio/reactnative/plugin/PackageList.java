/*
 * Builds the React package list, which always starts with the stock MainReactPackage and
 * PluginReactPackage and then holds any packages the registered Provider adds.
 */
package com.fenrelio.reactnative.plugin;

import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.fenrelio.reactnative.config.RNPluginProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PackageList {

    public static List<ReactPackage> getPackages() {
        List<ReactPackage> packages = new ArrayList<>();
        packages.addAll(Arrays.<ReactPackage> asList(
                new MainReactPackage(),
                new PluginReactPackage()
        ));

        // With no provider set, or a null list from it, only the two built-in packages are
        // returned.
        if (RNPluginProvider.getProvider() != null) {
            List<ReactPackage> reactPackages = RNPluginProvider.getProvider().getReactPackages();
            if (reactPackages != null) {
                packages.addAll(reactPackages);
            }
        }

        return packages;
    }
}
