/*
 * Keeps a static map from a request id to a caller's callback and starts
 * PermissionRequestTransparentActivity with that id and the permission list. The activity later
 * fetches the callback with getCallback and drops it with removeCallback. allGranted and isGranted
 * check the current grant state through the application context, so they work without an activity.
 */
package com.example.basebusinissuilib.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.foundationlib.app.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限管理者，这里是权限判断和获取相应，就是相应处理
 */
public class PermissionManager {

    /**
     * An entry lives from requestPermissions until the request activity finishes and removes it.
     * Because the map is static, a callback keeps the objects it captured alive for that span.
     */
    private static Map<String, PermissionCallback> callbacks = new HashMap<>();

    /**
     * @return true所有权限已被获取, false存在没获取的权限
     */
    public static boolean allGranted(String[] permissions) {
        // A null array counts as all granted, and a null entry also counts as granted through
        // isGranted.
        if(permissions == null) {
            return true;
        }
        // 全部由被允许的，才返回true
        for (int i = 0; i < permissions.length; i++) {
            if (!isGranted(permissions[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return 判断当前权限是否被允许
     */
    public static boolean isGranted(String permission) {
        if(permission == null) {
            return true;
        }
        return ContextCompat.checkSelfPermission(AppContext.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static PermissionCallback getCallback(String intentId) {
        return callbacks.get(intentId);
    }

    public static void removeCallback(String intentId) {
        callbacks.remove(intentId);
    }

    /**
     * 请求权限
     * @param activity 执行操作的当前页面
     * @param permissions 权限列表，字符串数组
     * @param callback 回调函数
     */
    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        Intent intent = new Intent();
        intent.setClass(activity, PermissionRequestTransparentActivity.class);
        // The id is the millisecond clock as a string, and the same string goes into both the map
        // and the extra so the activity can find this callback.
        String intentId = System.currentTimeMillis() + "";
        callbacks.put(intentId, callback);
        intent.putExtra("intentId", intentId);
        intent.putExtra("permissions", permissions);
        activity.startActivity(intent);
        // Passing 0 for both animations makes the transparent activity appear without a
        // transition.
        activity.overridePendingTransition(0, 0);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public interface PermissionCallback {
        void onResult(PermissionResult result);
    }
}
