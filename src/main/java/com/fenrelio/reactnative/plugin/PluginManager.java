/*
 * Routes calls from JavaScript to annotated plugin methods by reflection. On first use the
 * singleton asks the Provider for its plugins and stores each public method marked XRNPluginMethod
 * under pluginName.methodName. invokeMethod looks that key up, calls the method with a
 * PluginCallback, and turns the reply or any exception into a result map passed to the JavaScript
 * callback.
 */
package com.fenrelio.reactnative.plugin;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.fenrelio.reactnative.config.RNPluginProvider;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class PluginManager {
    private static volatile PluginManager sInstance;

    private HashMap<String, MethodEntry> registry = new HashMap<>();

    /**
     * Double-checked locking over the volatile field makes sure the first call builds the
     * registry. For that reason RNPluginProvider.setProvider must have run before this is called.
     */
    public static PluginManager getInstance() {
        if (sInstance == null) {
            synchronized (PluginManager.class) {
                if (sInstance == null) {
                    sInstance = new PluginManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * For example, plugin "camera" and method "open" give the key "camera.open".
     */
    private String makeKey(String pluginName, String methodName) {
        return pluginName + '.' + methodName;
    }

    private MethodEntry findMethod(String pluginName, String methodName) {
        return registry.get(makeKey(pluginName, methodName));
    }

    public void invokeMethod(final Activity activity, String pluginName, String methodName, ReadableMap data, final Callback resultCallback) {
        MethodEntry entry = findMethod(pluginName, methodName);
        if (entry == null) {
            if (resultCallback != null) {
                // An unknown key answers with code "1" and an error message that names the key.
                resultCallback.invoke(buildResult("1", "ParamsModel == null", makeKey(pluginName, methodName) + " method not found "));
            }
            return;
        }

        try {
            // This lets reflection call a public method even when the plugin class itself is not
            // public.
            if (!entry.method.isAccessible()) {
                entry.method.setAccessible(true);
            }

            // Annotated methods must take (Activity, String, ReadableMap, PluginCallback) in that
            // order. Any other signature makes invoke throw, and that exception is reported below
            // as an error.
            entry.method.invoke(entry.plugin, activity, methodName, data, new PluginCallback() {
                @Override
                public void onError(@Nullable String msg) {
                    if (resultCallback != null) {
                        resultCallback.invoke(buildResult("1", null, msg));
                    }
                }

                @Override
                public void onSuccess(@Nullable String data) {
                    if (resultCallback != null) {
                        resultCallback.invoke(buildResult("0", data, null));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (resultCallback != null) {
                // Exceptions thrown inside the plugin arrive wrapped in InvocationTargetException,
                // so this message describes the wrapper.
                resultCallback.invoke(buildResult("1", null, e.toString()));
            }
        }
    }

    /**
     * Code "0" means success and "1" means failure. A null data or errorMsg leaves that key out of
     * the map.
     */
    private WritableNativeMap buildResult(String code, String data, String errorMsg) {
        WritableNativeMap writableNativeMap = new WritableNativeMap();
        if (data != null) {
            writableNativeMap.putString("data", data);
        }
        writableNativeMap.putString("code", code);
        if (errorMsg != null) {
            writableNativeMap.putString("errorMsg", errorMsg);
        }
        return writableNativeMap;
    }

    public static class MethodEntry {
        public XRNBasePlugin plugin;
        public Method method;
    }

    public PluginManager() {
        List<XRNBasePlugin> plugins = RNPluginProvider.getProvider().getPlugins();
        registerPlugins(plugins);
    }

    public void registerPlugins(List<XRNBasePlugin> plugins) {
        if (plugins == null) {
            return;
        }

        // A later entry with the same key replaces the earlier one, so of overloaded methods only
        // one is kept.
        for (XRNBasePlugin plugin : plugins) {
            String key = plugin.getPluginName();
            // The exception leaves plugins earlier in the list already registered and propagates
            // out of the constructor.
            if (TextUtils.isEmpty(key)){
                throw new IllegalArgumentException("pluginName can't be empty");
            }
            Method methods[] = plugin.getClass().getMethods(); //只有public的方法才能被返回
            if (methods == null) {
                continue;
            }
            for (Method method : methods) {
                XRNPluginMethod annotation = method.getAnnotation(XRNPluginMethod.class);
                if (annotation != null) {
                    MethodEntry methodEntry = new MethodEntry();
                    methodEntry.plugin = plugin;
                    methodEntry.method = method;
                    registry.put(makeKey(key, method.getName()), methodEntry);
                }
            }
        }
    }
}
