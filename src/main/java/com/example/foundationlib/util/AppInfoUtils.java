/*
 * Collects facts about the running app. Package name, versions and label come from the
 * PackageManager through AppContext's context, and app id and internal version come from the
 * registered AppInfoSource. getAppInfoMap combines them into one map, builds it once and caches it
 * for later calls. Each PackageManager lookup catches exceptions and falls back to null, or to 0
 * for the version code.
 */
package com.example.foundationlib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.example.foundationlib.app.AppContext;
import com.example.foundationlib.appinfo.AppInfoProvider;

import java.util.HashMap;
import java.util.Map;

// 当前应用全局信息
public class AppInfoUtils {
    /**
     * Raw Map holding the combined info; stays null until a provider is registered and
     * getAppInfoMap runs.
     */
    private static Map cachedInfo;

    public static String getAppId() {
        if (AppInfoProvider.getProvider() != null) {
            return AppInfoProvider.getProvider().getAppId();
        }

        return null;
    }

    public static Map<String, Object> getAppInfoMap() {
        // Building happens under the class lock, so concurrent first callers produce a single map.
        synchronized (AppInfoUtils.class) {
            if (cachedInfo == null) {
                // With no provider yet nothing is cached, so a call made after registration builds
                // the map.
                if (AppInfoProvider.getProvider() == null) {
                    return null;
                }

                Map<String, Object> cachedInfo = new HashMap<>();
                cachedInfo.put("appName", getAppName());
                cachedInfo.put("appVersionName", getVersionName());
                // Stored boxed as an Integer; 0 means the lookup failed.
                cachedInfo.put("appVersionCode", getVersionCode());
                cachedInfo.put("appPackageName", getPackageName());
                cachedInfo.put("appId", getAppId());
                cachedInfo.put("appInternalVersion", getInternalVersion());

                // The static field is set only after all six entries are filled in.
                AppInfoUtils.cachedInfo = cachedInfo;
            }
        }

        // Later calls return this same instance, so its values are never refreshed.
        return cachedInfo;
    }

    public static String getInternalVersion() {
        if (AppInfoProvider.getProvider() != null) {
            return AppInfoProvider.getProvider().getInternalVersion();
        }

        return null;
    }

    public static String getAppName() {
        try {
            Context context = AppContext.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // labelRes is the resource id of the app label; a label written as a literal string
            // has labelRes 0, which makes getString throw and the method return null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getPackageName() {
        try {
            Context context = AppContext.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static int getVersionCode() {
        try {
            Context context = AppContext.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            // Any failure, including a null context, ends in the catch and a 0 result.
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static String getVersionName() {
        try {
            Context context = AppContext.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
