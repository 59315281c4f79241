/*
 * Registers a receiver for the CONNECTIVITY_ACTION broadcast and forwards each broadcast to
 * NetworkChangeRegistry, which tells every registered HttpDns.
 */
package com.qiyukf.httpdns.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.qiyukf.httpdns.network.NetworkChangeRegistry;

/**
 * Tells NetworkChangeRegistry of each connectivity broadcast.
 */
public class NetworkMonitor {

    public void register(Context context) {
        // Each call registers a new receiver. It passes no network details on, so listeners must
        // look the network up themselves, for example through NetworkUtil.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkChangeRegistry.getInstance().onNetworkChanged();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
