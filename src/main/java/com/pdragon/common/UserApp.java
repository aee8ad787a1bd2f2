/*
 * Stores the running Application in a static field during onCreate, so code without a Context can
 * reach it. curApp returns null before onCreate has run.
 */
package com.pdragon.common;

import android.app.Application;

/**
 * 应用的Application
 */
public class UserApp extends Application {
    private static UserApp app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static UserApp curApp() {
        return app;
    }
}
