/*
 * Runs each bridge's init in turn, installing the app's handlers and providers into the shared
 * libraries.
 */
package app.bridge;

/**
 * App层对接H5、RN相关的类，集中在这里初始化
 */
public class AppInitializer {
    public static void init() {
        UserInfoBridge.init();
        H5Bridge.init();
        ReactNativeBridge.init();
        EventBridge.init();
        TokenBridge.init();
        AnalyticsBridge.init();
    }
}
