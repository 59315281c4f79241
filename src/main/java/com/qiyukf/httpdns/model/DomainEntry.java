/*
 * Cached DNS answer for one domain. An entry is usable only if it has IPs and its TTL window is
 * still open, and a volatile flag marks a request in flight.
 */
package com.qiyukf.httpdns.model;

import java.util.List;

/**
 * The IPs of a domain, as fetched at fetchTime (ms) and usable for ttl seconds.
 */
public class DomainEntry {

    private final String domain;
    private final List<String> ips;
    private final long ttl;
    private final long fetchTime;
    private volatile boolean requesting;

    public DomainEntry(String domain, List<String> ips, long ttl, long fetchTime) {
        this.domain = domain;
        // The list is kept as given, not copied, and IpCacheTable adds IPs to it after
        // construction.
        this.ips = ips;
        this.ttl = ttl;
        this.fetchTime = fetchTime;
    }

    public String getDomain() {
        return domain;
    }

    public List<String> getIps() {
        return ips;
    }

    public long getTtl() {
        return ttl;
    }

    public long getFetchTime() {
        return fetchTime;
    }

    public boolean isInvalid() {
        return ips == null || ips.isEmpty();
    }

    public boolean isExpired() {
        // ttl is in seconds and times are in ms: fetchTime 1,000,000 with ttl 600 expires once the
        // clock passes 1,600,000.
        return System.currentTimeMillis() > fetchTime + ttl * 1000;
    }

    public boolean isAvailable() {
        return !isInvalid() && !isExpired();
    }

    public boolean isWaiting() {
        return requesting;
    }

    public void markRequesting() {
        // The flag is volatile so other threads see the change; nothing in this class clears it.
        requesting = true;
    }

    @Override
    public String toString() {
        return "DomainEntry{" + domain + ", ips=" + ips + ", ttl=" + ttl + '}';
    }
}
