/*
 * Static helpers that write IPC-layer messages to logcat under one fixed tag, at debug, info, warn
 * or error level. isDebugEnabled lets callers skip building debug text when that tag's debug level
 * is off.
 */
package com.qiyukf.android.extension.log;

import android.util.Log;

/**
 * Log of the IPC layer, written through android.util.Log.
 */
public final class IPCLog {

    private static final String TAG = "IPC";

    public static boolean isDebugEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg, Throwable t) {
        Log.d(TAG, msg, t);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
