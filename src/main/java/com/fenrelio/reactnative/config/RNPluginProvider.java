/*
 * Holds one process-wide Provider, set by the host app, which supplies view managers, React
 * packages and plugins to the rest of the bridge code.
 */
package com.fenrelio.reactnative.config;

import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.fenrelio.reactnative.plugin.XRNBasePlugin;

import java.util.List;

public class RNPluginProvider {
    /**
     * Stays null until setProvider runs.
     */
    private static Provider provider;

    public static Provider getProvider() {
        return provider;
    }

    public static void setProvider(Provider provider) {
        RNPluginProvider.provider = provider;
    }

    public interface Provider {
        List<ViewManager> getViewManagers();

        List<ReactPackage> getReactPackages();

        List<XRNBasePlugin> getPlugins();
    }
}
