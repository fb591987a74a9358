/*
 * Reads and writes the privacy-agreement flag in a private SharedPreferences file through the app
 * context.
 */
package com.example.foundationlib.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.foundationlib.app.AppContext;

// 隐私协议的同意状态，保存在本地
public class PrivacyMode {
    private static final String KEY_AGREED = "privacy_agreed";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("privacy_mode", Context.MODE_PRIVATE);
    }

    public static boolean isPrivacyAgreed() {
        // Reads false when no choice has been stored yet.
        return prefs().getBoolean(KEY_AGREED, false);
    }

    public static void setPrivacyAgreed(boolean agreed) {
        // commit writes synchronously, so the value is on disk when the call returns.
        prefs().edit().putBoolean(KEY_AGREED, agreed).commit();
    }

    /**
     * True once a choice has been stored.
     */
    public static boolean hasPrivacyChoice() {
        // contains tells "declined", a stored false, apart from "never asked".
        return prefs().contains(KEY_AGREED);
    }
}
