/*
 * Single-method callback; onResolved gets a map keyed by domain.
 */
package com.qiyukf.httpdns.listener;

import com.qiyukf.httpdns.model.DomainEntry;

import java.util.Map;

/**
 * Gets the cache hits and the fetched entries of one resolveDomains call, keyed by domain.
 */
public interface ResolveCallback {

    void onResolved(Map<String, DomainEntry> domainEntryMap);
}
