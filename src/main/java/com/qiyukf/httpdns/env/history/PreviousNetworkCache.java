/*
 * Writes the last network type into a private preferences file, using the context from
 * ContextHolder.
 */
package com.qiyukf.httpdns.env.history;

import android.content.Context;

import com.qiyukf.httpdns.env.ContextHolder;

/**
 * Keeps the type of the previous network in SharedPreferences.
 */
public final class PreviousNetworkCache {

    public static final String PREFERENCES = "httpdns_network";
    public static final String KEY_PREVIOUS_TYPE = "previous_network_type";

    private static final PreviousNetworkCache instance = new PreviousNetworkCache();

    public static PreviousNetworkCache getInstance() {
        return instance;
    }

    public void save(String networkType) {
        // apply() writes to disk in the background and reports no failure. A later save overwrites
        // the same single key.
        ContextHolder.getInstance().getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(KEY_PREVIOUS_TYPE, networkType).apply();
    }
}
