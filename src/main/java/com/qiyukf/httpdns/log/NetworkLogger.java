/*
 * Writes network messages to logcat at info level under a tag of its own.
 */
package com.qiyukf.httpdns.log;

import android.util.Log;

public final class NetworkLogger {

    private static final String TAG = "HttpDnsNetwork";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
