/*
 * Receives a plugin method's outcome, and either argument may be null.
 */
package com.fenrelio.reactnative.plugin;

import androidx.annotation.Nullable;

public interface PluginCallback {
    void onError(@Nullable String errorMsg);

    void onSuccess(@Nullable String data);
}
