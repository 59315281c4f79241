/*
 * Singleton fan-out: every registered HttpDns hears onNetworkChanged. The copy-on-write set
 * ignores a second register of the same instance and lets iteration go on while others register.
 */
package com.qiyukf.httpdns.network;

import com.qiyukf.httpdns.HttpDns;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class NetworkChangeRegistry {

    private static final NetworkChangeRegistry instance = new NetworkChangeRegistry();

    private final Set<HttpDns> listeners = new CopyOnWriteArraySet<>();

    public static NetworkChangeRegistry getInstance() {
        return instance;
    }

    public void register(HttpDns httpDns) {
        listeners.add(httpDns);
    }

    public void onNetworkChanged() {
        for (HttpDns listener : listeners) {
            listener.onNetworkChanged();
        }
    }
}
