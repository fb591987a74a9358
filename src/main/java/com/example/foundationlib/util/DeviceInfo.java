/*
 * Gathers OS, screen and device identity values into one map, builds it once and caches it. Brand,
 * model and device id are added only if PrivacyMode reports consent when the map is first built. A
 * map built before consent keeps lacking them. The device id comes from ANDROID_ID on Android 9
 * and later and from the telephony IMEI before that, and it is cached once a non-empty value is
 * read.
 */
package com.example.foundationlib.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.example.foundationlib.app.AppContext;
import com.example.foundationlib.privacy.PrivacyMode;

import java.util.HashMap;
import java.util.Map;

// 设备信息
public class DeviceInfo {

    /**
     * volatile so values written by one thread are seen by threads that read them outside the
     * lock.
     */
    private static volatile Map<String, Object> deviceInfoMap;
    private static volatile String deviceIdCache;

    private static String readAndroidId() {
        // Locks the ScreenUtils class, the same monitor getDeviceInfoMap holds; the lock is
        // reentrant, so this can run inside the map build.
        synchronized (ScreenUtils.class) {
            try {
                return Settings.Secure.getString(AppContext.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                // Any failure gives an empty string, which getDeviceId treats as no id.
                return "";
            }
        }
    }

    public static Map<String, Object> getDeviceInfoMap() {
        synchronized (ScreenUtils.class) {
            if (deviceInfoMap == null) {
                Map<String, Object> deviceInfoMap = new HashMap<>();
                deviceInfoMap.put("OSName", "ANDROID");
                deviceInfoMap.put("OSVersionCode", getSdkVersion());
                deviceInfoMap.put("OSVersionName", getReleaseVersion());
                deviceInfoMap.put("deviceScreenHeight", ScreenUtils.getScreenHeight());
                deviceInfoMap.put("deviceScreenWidth", ScreenUtils.getScreenWidth());

                // Checked once only; the cached map is not rebuilt when consent changes later.
                if (PrivacyMode.isPrivacyAgreed()) {
                    deviceInfoMap.put("deviceBrand", getBrand());
                    deviceInfoMap.put("deviceModel", getModel());
                    deviceInfoMap.put("deviceId", getDeviceId());
                }

                DeviceInfo.deviceInfoMap = deviceInfoMap;
            }
        }

        return deviceInfoMap;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceId() {
        // A cached non-empty id is returned without querying the system again.
        if (!TextUtils.isEmpty(deviceIdCache)) {
            return deviceIdCache;
        }

        final String deviceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            deviceId = readAndroidId();
        } else {
            deviceId = readImei();
        }

        // An empty or null id is not cached, so a failed first read returns null and the next call
        // tries again.
        if (!TextUtils.isEmpty(deviceId)) {
            deviceIdCache = deviceId;
        }

        return deviceIdCache;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    private static String readImei() {
        final TelephonyManager telephonyManager = (TelephonyManager) AppContext.context.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                // getDeviceId can throw, for example a SecurityException without phone-state
                // permission; any exception gives null.
                return telephonyManager.getDeviceId();
            } catch (final Exception ex) {
                return null;
            }
        }

        return null;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }
}
