/*
 * Static helper that names the active network through ConnectivityManager.
 */
package com.qiyukf.httpdns.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qiyukf.httpdns.env.ContextHolder;

public final class NetworkUtil {

    /**
     * The type name of the active network, such as WIFI or MOBILE, and "" with none.
     */
    public static String getNetworkType() {
        Context context = ContextHolder.getInstance().getContext();
        if (context == null) {
            // Without a context there is nothing to look up, so it returns before asking for the
            // system service.
            return "";
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is connected.
        return info == null ? "" : info.getTypeName();
    }
}
