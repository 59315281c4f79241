/*
 * Shared logger under one tag: plain messages go out at debug level, and messages with a throwable
 * at warn level.
 */
package com.qiyukf.httpdns.util;

import android.util.Log;

public final class HttpDnsLogger {

    private static final String TAG = "HttpDns";

    public static final HttpDnsLogger logger = new HttpDnsLogger();

    public boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public void log(String msg) {
        Log.d(TAG, msg);
    }

    public void log(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }
}
