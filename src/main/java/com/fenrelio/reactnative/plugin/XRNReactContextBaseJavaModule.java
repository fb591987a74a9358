/*
 * Native module that JavaScript reaches under the name NativeChannel. Its single bridge method
 * hands each call to PluginManager.
 */
package com.fenrelio.reactnative.plugin;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class XRNReactContextBaseJavaModule extends ReactContextBaseJavaModule {

    public XRNReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NativeChannel";
    }

    @ReactMethod
    public void callNativeWithCallback(String pluginName, String methodName, ReadableMap data, Callback resultCallback) {
        // getCurrentActivity can be null when no activity is attached, and that null is passed on
        // to the plugin.
        PluginManager.getInstance().invokeMethod(getCurrentActivity(), pluginName, methodName, data, resultCallback);
    }
}
