/*
 * Singleton that turns a list of domains into one blocking HTTP GET, parses the JSON array answer
 * into DomainEntry objects, and writes each one to the memory cache and to both database tables.
 * start refetches whatever the memory cache holds for the current network. refresh runs start on
 * TaskExecutor's background thread, which keeps the network call off the caller's thread.
 */
package com.qiyukf.httpdns.fetch;

import android.text.TextUtils;

import com.qiyukf.android.extension.util.CollectionUtils;
import com.qiyukf.httpdns.HttpDns;
import com.qiyukf.httpdns.cache.DomainCache;
import com.qiyukf.httpdns.core.TaskExecutor;
import com.qiyukf.httpdns.model.DomainEntry;
import com.qiyukf.httpdns.storage.db.table.DomainCacheTable;
import com.qiyukf.httpdns.storage.db.table.IpCacheTable;
import com.qiyukf.httpdns.util.HttpDnsLogger;
import com.qiyukf.httpdns.util.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Asks the HTTP DNS server for the IPs of domains: GET {serverUrl}?domains=a,b answers
 * [{"domain": "a", "ips": ["1.2.3.4"], "ttl": 600}, ...].
 */
public final class IpFetcher {

    private static final IpFetcher instance = new IpFetcher();

    public static IpFetcher getInstance() {
        return instance;
    }

    /**
     * Fetches the domains and keeps each answer in DomainCache and the database under the current
     * network type. Returns the fetched entries, empty when the server cannot be reached.
     */
    public List<DomainEntry> fetch(List<String> domains) {
        List<DomainEntry> entries = new ArrayList<>();
        if (CollectionUtils.isEmpty(domains)) {
            // A null or empty list returns at once, without sending any request.
            return entries;
        }
        // The network type is read once, before the request, so answers are stored under the
        // network that was active when fetching began.
        String networkType = NetworkUtil.getNetworkType();
        try {
            URL url = new URL(HttpDns.getInstance().getConfig().getServerUrl()
                    + "?domains=" + URLEncoder.encode(TextUtils.join(",", domains), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (InputStream in = connection.getInputStream()) {
                // Using \\A as the delimiter makes next() return the whole body. An empty body
                // throws, and the catch below handles it.
                JSONArray answers = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                long now = System.currentTimeMillis();
                for (int i = 0; i < answers.length(); i++) {
                    JSONObject answer = answers.getJSONObject(i);
                    JSONArray ips = answer.getJSONArray("ips");
                    List<String> ipList = new ArrayList<>(ips.length());
                    for (int j = 0; j < ips.length(); j++) {
                        ipList.add(ips.getString(j));
                    }
                    // Every entry from this response shares one fetch time, taken after the body
                    // was read.
                    DomainEntry entry = new DomainEntry(answer.getString("domain"), ipList, answer.getLong("ttl"), now);
                    DomainCache.getInstance().put(networkType, entry);
                    DomainCacheTable.getInstance().save(networkType, entry);
                    IpCacheTable.getInstance().save(networkType, entry);
                    entries.add(entry);
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure, such as malformed JSON or a missing field, is logged. Entries parsed
            // before the failure stay in the caches and in the returned list.
            HttpDnsLogger.logger.log("[IpFetcher]fetch " + domains + ", error: ", e);
        }
        return entries;
    }

    /**
     * Fetches the domains cached under the current network type.
     */
    public void start() {
        fetch(DomainCache.getInstance().getEntriesByNetwork(NetworkUtil.getNetworkType()));
    }

    public void refresh() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                start();
            }
        });
    }
}
