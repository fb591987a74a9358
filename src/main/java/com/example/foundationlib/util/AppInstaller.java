/*
 * Starts APK installs and launches other apps through intents sent from the global context in
 * AppContext. A path or File becomes a content Uri through FileProvider on Android 7.0 and later,
 * or a file Uri before that, and then goes to the system installer as an ACTION_VIEW intent.
 * Failures are caught and either printed or dropped, so callers get no result back.
 */
package com.example.foundationlib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.example.foundationlib.app.AppContext;

import java.io.File;

// app安装和启动
public class AppInstaller {

    public static void installFromUri(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because the intent is started from an application context, not
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 在新的页面栈中开始一个新的Activity
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 提供读取访问权限
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);// 提供写访问权限
            AppContext.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void installFromFile(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(AppContext.getContext(),
                    AppContext.getContext().getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        installFromUri(uri);
    }

    /**
     * 根据包路径安装对应的apk文件
     */
    public static void installFromPath(final String path) {
        try {
            File file = new File(path);
            // A missing file is skipped without notice, and any exception from the install path is
            // swallowed.
            if (file.exists()) {
                installFromFile(file);
            }
        } catch (Exception ex) {
        }
    }

    public static boolean isPackageInstalled(final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        final PackageInfo packageInfo;
        try {
            // Only NameNotFoundException is caught here, and it is mapped to false.
            packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }

        return packageInfo != null;
    }

    public static void launchApp(final Context context, final String packageName) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            // Returns null when the package is not installed or has no launch activity; any
            // exception while starting is ignored, so the call simply has no effect.
            final Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (final Exception e) {
        }
    }
}
