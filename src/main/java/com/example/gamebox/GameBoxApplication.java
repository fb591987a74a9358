/*
 * Runs the base application setup and then the app-layer initializer when the process starts.
 */
package com.example.gamebox;

import com.example.foundationlib.app.BaseApplication;

import app.bridge.AppInitializer;

public class GameBoxApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so the base setup is done before AppInitializer.init starts.
        AppInitializer.init();
    }
}
