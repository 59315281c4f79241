/*
 * Singleton store for the application Context that the network-type lookup and the preferences
 * code use.
 */
package com.qiyukf.httpdns.env;

import android.content.Context;

import com.qiyukf.httpdns.HttpDns;

public final class ContextHolder {

    private static final ContextHolder instance = new ContextHolder();

    private Context context;

    public static ContextHolder getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, which lives as long as the process, rather than the
        // context the caller passed.
        this.context = context.getApplicationContext();
    }

    /**
     * The context given to init, else the one of the config.
     */
    public Context getContext() {
        return context != null ? context : HttpDns.getInstance().getConfig().getContext();
    }
}
