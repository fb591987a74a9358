/*
 * Returns the registered provider's info map, or null when no AppInfoSource has been set.
 */
package com.example.foundationlib.util;

import com.example.foundationlib.appinfo.AppInfoProvider;

import java.util.Map;

public class AppInfoMap {

    public static Map<String, Object> getProviderInfoMap() {
        AppInfoProvider.AppInfoSource provider = AppInfoProvider.getProvider();
        if (provider != null) {
            return provider.getInfoMap();
        }

        return null;
    }
}
