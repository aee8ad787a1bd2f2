/*
 * Writes a debug line under TAG, but only when that tag is loggable at DEBUG.
 */
package com.a.h;

import android.util.Log;

/**
 * 调试日志
 */
public class c {
    public static final String TAG = "AdsLog";

    public static void LogDByDebug(String msg) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, msg);
        }
    }
}
