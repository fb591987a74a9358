/*
 * Static slot for an AppInfoSource that the host app registers. getProvider returns null until
 * setProvider is called, and callers such as AppInfoUtils treat null as having no data.
 */
package com.example.foundationlib.appinfo;

import java.util.Map;

// app元字段
public class AppInfoProvider {

    private static AppInfoSource provider;

    public static AppInfoSource getProvider() {
        return provider;
    }

    public static void setProvider(AppInfoSource provider) {
        AppInfoProvider.provider = provider;
    }

    public interface AppInfoSource {
        String getAppId();

        String getInternalVersion();

        Map<String, Object> getInfoMap();
    }
}
