// Stand-in for React Native (a host program, not rebuilt here): only the members this app calls.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
