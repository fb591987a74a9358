// Stand-in for React Native (a host program, not rebuilt here): only the members this app calls.
package com.facebook.react.uimanager;

public abstract class ViewManager {
    public abstract String getName();
}
