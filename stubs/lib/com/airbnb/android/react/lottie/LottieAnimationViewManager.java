// Stand-in for the React Native Lottie view manager (part of the React Native host): only the members this app calls.
package com.airbnb.android.react.lottie;

import com.facebook.react.uimanager.ViewManager;

public class LottieAnimationViewManager extends ViewManager {
    @Override
    public String getName() {
        return "LottieAnimationView";
    }
}
