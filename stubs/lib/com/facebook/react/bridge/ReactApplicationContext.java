// Stand-in for React Native (a host program, not rebuilt here): only the members this app calls.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {
    private final Activity activity;

    public ReactApplicationContext(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public Activity getCurrentActivity() {
        return activity;
    }
}
