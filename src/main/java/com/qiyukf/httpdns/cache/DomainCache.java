/*
 * Two-level map from network type to domain to DomainEntry, held in a static field so every caller
 * shares it. IpFetcher and the database tables fill it, and lookups read it. Inner maps are
 * created lazily for each network type, and both levels are concurrent so fetch threads and
 * readers can use it at once.
 */
package com.qiyukf.httpdns.cache;

import com.qiyukf.httpdns.HttpDns;
import com.qiyukf.httpdns.model.DomainEntry;
import com.qiyukf.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Domain entries in memory, per network type.
 */
public final class DomainCache {

    private static final DomainCache instance = new DomainCache();

    private static final Map<String, Map<String, DomainEntry>> networkDomainMap = new ConcurrentHashMap<>();

    public static DomainCache getInstance() {
        return instance;
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect every lookup.
     */
    public static Map<String, Map<String, DomainEntry>> getNetworkDomainMap() {
        return networkDomainMap;
    }

    public void put(String networkType, DomainEntry entry) {
        Map<String, DomainEntry> domainMap = networkDomainMap.get(networkType);
        if (domainMap == null) {
            // putIfAbsent followed by a re-read keeps a single inner map when two threads add the
            // first entry for a network type at once.
            networkDomainMap.putIfAbsent(networkType, new ConcurrentHashMap<String, DomainEntry>());
            domainMap = networkDomainMap.get(networkType);
        }
        // A second entry for the same domain replaces the first.
        domainMap.put(entry.getDomain(), entry);
    }

    /**
     * The entry of the domain under the current network type, or null.
     */
    public DomainEntry getDomainEntry(String domain) {
        return getDomainEntry(NetworkUtil.getNetworkType(), domain);
    }

    public DomainEntry getDomainEntry(String networkType, String domain) {
        Map<String, DomainEntry> domainMap = networkDomainMap.get(networkType);
        return domainMap == null ? null : domainMap.get(domain);
    }

    public boolean isInBlackList(String domain) {
        // Nothing is cached here: the blacklist is read from the current config on each call.
        return HttpDns.getInstance().getConfig().getBlackList().contains(domain);
    }

    /**
     * The domains cached under the network type.
     */
    public List<String> getEntriesByNetwork(String networkType) {
        Map<String, DomainEntry> domainMap = networkDomainMap.get(networkType);
        // Copies the keys, so later cache changes do not alter the returned list.
        return domainMap == null ? Collections.<String>emptyList() : new ArrayList<>(domainMap.keySet());
    }
}
