/*
 * Immutable bundle of HttpDns settings, built through one constructor and exposed only through
 * getters. refreshDomains is not returned; it can only be tested through shouldRefresh. The given
 * sets are stored as passed.
 */
package com.qiyukf.httpdns.core;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

/**
 * Settings of HttpDns. serverUrl is the HTTP DNS server asked for the IPs of domains.
 */
public class HttpDnsConfig {

    private final Context context;
    private final boolean enabled;
    private final boolean requestEnabled;
    private final String serverUrl;
    private final Set<String> blackList;
    private final Set<String> refreshDomains;

    public HttpDnsConfig(Context context, boolean enabled, boolean requestEnabled, String serverUrl,
                         Set<String> blackList, Set<String> refreshDomains) {
        this.context = context;
        this.enabled = enabled;
        this.requestEnabled = requestEnabled;
        this.serverUrl = serverUrl;
        this.blackList = blackList;
        this.refreshDomains = refreshDomains;
    }

    public Context getContext() {
        return context;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRequestEnabled() {
        return requestEnabled;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public Set<String> getBlackList() {
        return blackList;
    }

    public boolean shouldRefresh(String domain) {
        // A null refreshDomains throws NullPointerException here. The defaults pass an empty set,
        // so with them every domain answers false.
        return refreshDomains.contains(domain);
    }

    @Override
    public String toString() {
        // The context is left out, so the string shows only the flags, the server and the two
        // domain sets.
        return "HttpDnsConfig{" +
                "enabled=" + enabled +
                ", requestEnabled=" + requestEnabled +
                ", serverUrl=" + serverUrl +
                ", blackList=" + blackList +
                ", refreshDomains=" + refreshDomains +
                '}';
    }

    public static final class HttpDnsConfigDefaults {

        /**
         * No server is set: fetches fail until a config with a server URL is given.
         */
        public static HttpDnsConfig defaults() {
            // Enabled with requests on, but with no context, an empty blacklist and an empty
            // refresh set.
            return new HttpDnsConfig(null, true, true, null,
                    Collections.<String>emptySet(), Collections.<String>emptySet());
        }
    }
}
