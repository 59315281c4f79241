/*
 * Eagerly created singleton that passes refreshAll on to the HttpDns singleton and holds no state
 * of its own.
 */
package com.qiyukf.httpdns.cache;

import com.qiyukf.httpdns.HttpDns;

public final class DnsRefresher {

    private static final DnsRefresher instance = new DnsRefresher();

    public static DnsRefresher getInstance() {
        return instance;
    }

    /**
     * Fetches again, for the current network, the domains cached under the previous one.
     */
    public void refreshAll() {
        HttpDns.getInstance().reloadCachedDomains();
    }
}
