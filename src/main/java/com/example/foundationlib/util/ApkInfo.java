/*
 * Reads package metadata from an APK file on disk without installing it. It returns the package
 * name in an Info object, or null when the file cannot be parsed. Needs AppContext.context to be
 * set first.
 */
package com.example.foundationlib.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.example.foundationlib.app.AppContext;

// Apk版本信息
public class ApkInfo {

    public static Info parseApkInfo(final String filePath) {
        final PackageInfo pi;
        try {
            pi = AppContext.context.getPackageManager().getPackageArchiveInfo(filePath,
                    PackageManager.GET_ACTIVITIES);
        } catch (final Throwable tr) {
            tr.printStackTrace();
            return null;
        }

        // getPackageArchiveInfo returns null for a path that is not a readable APK.
        if (pi == null) return null;

        final Info info = new Info();
        info.setPackageName(pi.packageName);
        info.setVersionName(pi.versionName);
        info.setVersionCode(pi.versionCode);

        return info;
    }

    /**
     * Result holder; getPackageName is its only getter.
     */
    public static class Info {

        private String packageName;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(final String packageName) {
            this.packageName = packageName;
        }

        public void setVersionName(final String versionName) {

        }

        public void setVersionCode(final int versionCode) {

        }
    }
}
