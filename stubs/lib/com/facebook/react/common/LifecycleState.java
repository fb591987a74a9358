// Stand-in for React Native (a host program, not rebuilt here): only the members this app calls.
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
