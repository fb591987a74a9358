// Stand-in for React Native (a host program, not rebuilt here): only the members this app calls.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
