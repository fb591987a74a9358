/*
 * Initialises the native library loader React Native needs, with native exopackage turned off.
 */
package com.fenrelio.reactnative;

import android.content.Context;

import com.facebook.soloader.SoLoader;

public class SoLoaderHelper {
    public static void initSoLoader(Context context){
        SoLoader.init(context, false);
    }

}
