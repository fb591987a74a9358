// Stand-in for React Native's native library loader (part of the React Native host): there is no native code to load here.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    public static void init(Context context, boolean nativeExopackage) {
    }
}
