// Stand-in for React Native (a host program, not rebuilt here): only the members this app calls.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager manager;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        this.manager = manager;
        manager.createModules();
    }

    public void unmountReactApplication() {
        manager = null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return manager;
    }
}
