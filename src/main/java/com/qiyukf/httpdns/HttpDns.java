/*
 * Process-wide entry point that resolves domain names to IPs from a local cache and refreshes them
 * in the background. init stores the application context and the config, opens the cache database
 * tables and registers for network changes; the cache tables are only initialized there.
 * resolveDomains sorts the requested domains into cache hits, which are returned at once, and
 * domains that need a fetch. IpFetcher resolves the fetches on TaskExecutor, and then the callback
 * receives the hits and fetched entries together. onNetworkChanged tracks the previous and current
 * network type and triggers refreshes, while getFirstServerIp offers a synchronous, cache-only
 * lookup for a URL.
 */
package com.qiyukf.httpdns;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.qiyukf.android.extension.callback.ResultCallback;
import com.qiyukf.android.extension.servicekeeper.service.ipc.connection.IpcConnectionListener;
import com.qiyukf.android.extension.util.CollectionUtils;
import com.qiyukf.httpdns.cache.DnsRefresher;
import com.qiyukf.httpdns.cache.DomainCache;
import com.qiyukf.httpdns.core.HttpDnsConfig;
import com.qiyukf.httpdns.core.TaskExecutor;
import com.qiyukf.httpdns.env.ContextHolder;
import com.qiyukf.httpdns.env.history.PreviousNetworkCache;
import com.qiyukf.httpdns.fetch.IpFetcher;
import com.qiyukf.httpdns.listener.ResolveCallback;
import com.qiyukf.httpdns.listener.ResolveListener;
import com.qiyukf.httpdns.log.NetworkLogger;
import com.qiyukf.httpdns.model.DomainEntry;
import com.qiyukf.httpdns.network.NetworkChangeRegistry;
import com.qiyukf.httpdns.storage.db.CacheDbHelper;
import com.qiyukf.httpdns.storage.db.table.DomainCacheTable;
import com.qiyukf.httpdns.storage.db.table.IpCacheTable;
import com.qiyukf.httpdns.util.HttpDnsLogger;
import com.qiyukf.httpdns.util.NetworkMonitor;
import com.qiyukf.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import annotation.NonNull;
import annotation.Nullable;

/**
 * HttpDNS SDK
 */
public class HttpDns implements
        IpcConnectionListener {

    private static final String TAG = "[" + HttpDns.class.getSimpleName() + "]";

    /**
     * Lazily created singleton; see getInstance.
     */
    private static HttpDns instance;

    private Context appContext;

    private HttpDnsConfig config;

    /**
     * 解析过程监听器
     */
    private ResolveListener resolveListener;

    /**
     * 首次运行
     */
    private static boolean firstRun = true;

    /**
     * Network type seen before the most recent change. It stays empty until onNetworkChanged
     * records a second, different type, and reloadCachedDomains reads it.
     */
    private String lastNetworkType = "";

    /**
     * Network type last seen by onNetworkChanged; an incoming type equal to it is ignored.
     */
    private String currentNetworkType = "";

    /**
     * Set only at the end of init's main block. It stays false if init returned early on a null
     * context or an exception reached the outer catch.
     */
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    private NetworkMonitor networkMonitor;

    private HttpDns() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the inner check
     * stops two racing threads from each creating one.
     */
    public static HttpDns getInstance() {
        if (instance == null) {
            synchronized (HttpDns.class) {
                if (instance == null) {
                    instance = new HttpDns();
                }
            }
        }
        return instance;
    }

    public ResolveListener getResolveListener() {
        return resolveListener;
    }

    /**
     * Fills in the default config lazily when init has not supplied one.
     */
    public HttpDnsConfig getConfig() {
        if (this.config == null) {
            this.config = HttpDnsConfig.HttpDnsConfigDefaults.defaults();
        }
        return this.config;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * A null context makes init return silently. A non-null options replaces any current config; a
     * null options keeps the existing config or, if there is none, installs the defaults.
     */
    public void init(Context appContext, HttpDnsConfig options) {
        if (null == appContext) {
            return;
        }
        try {
            this.appContext = appContext.getApplicationContext();
            if (options != null) {
                this.config = options;
            } else {
                if(this.config == null) {
                    this.config = HttpDnsConfig.HttpDnsConfigDefaults.defaults();
                }
            }
            if (HttpDnsLogger.logger.isEnabled()) {
                HttpDnsLogger.logger.log(TAG + "options: " + this.config.toString());
            }
            // The context holder is initialized only when the config is enabled and carries no
            // context of its own.
            if (this.config.getContext() == null && this.config.isEnabled()) {
                ContextHolder.getInstance().init(appContext);
            }
            SQLiteOpenHelper cacheDbHelper = new CacheDbHelper(this.appContext);
            // A database failure is logged and swallowed, so init still registers the listeners
            // and sets initialized even without working cache tables.
            try {
                SQLiteDatabase db = cacheDbHelper.getWritableDatabase();
                DomainCacheTable.getInstance().init(db);
                IpCacheTable.getInstance().init(db);
            } catch (Throwable e) {
                HttpDnsLogger.logger.log("[DNSCacheOpenHelper]init, error: ", e);
            }
            NetworkChangeRegistry.getInstance().register(this);
            networkMonitor = new NetworkMonitor();
            networkMonitor.register(appContext);
            initialized = true;
        } catch (Exception e) {
            HttpDnsLogger.logger.log(TAG + "init, error: ", e);
        }
    }

    /**
     * 解析ip列表
     *
     * @param domainList             待解析域名列表
     * @param resolveCallback         监听器
     * @return 命中缓存的域名解析结果
     */
    public Map<String, DomainEntry> resolveDomains(List<String> domainList, final ResolveCallback resolveCallback) {
        // A null or empty list returns an empty map without scheduling any work or calling the
        // callback.
        if (CollectionUtils.isEmpty(domainList)) {
            if (HttpDnsLogger.logger.isEnabled()) {
                HttpDnsLogger.logger.log(TAG + "getSingleIpByAsync domainList isEmpty.");
            }
            return Collections.emptyMap();
        }
        final Map<String, DomainEntry> hitCacheDomainMap = new HashMap<>();

        final Set<String> needRequestDomainSet = new HashSet<>();

        // Each domain is sorted into the hit map or the request set synchronously, so both
        // collections are complete before the background task reads them.
        getDomainDispatchEntity(domainList, new ResultCallback<DomainEntry>() {
            @Override
            public void onResult(DomainEntry domainEntry) {
                if (domainEntry != null) {
                    hitCacheDomainMap.put(domainEntry.getDomain(), domainEntry);
                }
            }
        }, new ResultCallback<String>() {
            @Override
            public void onResult(String requestDomain) {
                needRequestDomainSet.add(requestDomain);
            }
        });

        final HttpDnsConfig httpDnsConfig = this.getConfig();
        // The callback runs only when at least one domain needs a request. When every domain is a
        // cache hit, the returned map is the whole result and resolveCallback is never called.
        if (!CollectionUtils.isEmpty(needRequestDomainSet)) {
            if (HttpDnsLogger.logger.isEnabled()) {
                HttpDnsLogger.logger.log(TAG + "needRequestDomainSet is :" + needRequestDomainSet.toString());
            }

            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // When requests are enabled, the available cached entries for the current
                    // network type are added to the request so that they are fetched along with
                    // the misses; the set drops duplicates.
                    if (httpDnsConfig != null && httpDnsConfig.isRequestEnabled()) {
                        // 确保单例已创建
                        DomainCache.getInstance();
                        String networkType = NetworkUtil.getNetworkType();
                        Map<String, DomainEntry> cacheDomainMap = DomainCache.getNetworkDomainMap().get(networkType);
                        List<String> cacheDomainList;
                        if (cacheDomainMap != null && cacheDomainMap.size() != 0) {
                            cacheDomainList = new ArrayList<>(cacheDomainMap.size());
                            for (String cacheDomain : cacheDomainMap.keySet()) {
                                DomainEntry cacheEntry = cacheDomainMap.get(cacheDomain);
                                if (cacheEntry != null && cacheEntry.isAvailable()) {
                                    cacheDomainList.add(cacheEntry.getDomain());
                                }
                            }
                        } else {
                            cacheDomainList = Collections.emptyList();
                        }
                        if (!CollectionUtils.isEmpty(cacheDomainList)) {
                            needRequestDomainSet.addAll(cacheDomainList);
                        }
                    }
                    // The fetch runs on the executor thread, and fetched entries overwrite hits
                    // for the same domain in the merged map. For example, with hits {a}, the
                    // request {b} and a fetch that returns b, the callback receives {a, b}.
                    List<DomainEntry> requestDomainEntities = IpFetcher.getInstance().fetch(new ArrayList<>(needRequestDomainSet));

                    Map<String, DomainEntry> requestResultMap = new HashMap<>(hitCacheDomainMap);

                    if (!CollectionUtils.isEmpty(requestDomainEntities)) {
                        for (DomainEntry requestDomainEntity : requestDomainEntities) {
                            // Entries without a domain cannot be used as map keys, so they are
                            // skipped.
                            if (requestDomainEntity == null || TextUtils.isEmpty(requestDomainEntity.getDomain())) {
                                continue;
                            }
                            if (httpDnsConfig != null) {
                                if (httpDnsConfig.shouldRefresh(requestDomainEntity.getDomain())) {
                                    requestDomainEntity.markRequesting();
                                }
                            }
                            requestResultMap.put(requestDomainEntity.getDomain(), requestDomainEntity);
                        }
                    }
                    if (resolveCallback != null) {
                        resolveCallback.onResolved(requestResultMap);
                    }
                }
            });
        }
        // Returned before the fetch finishes, so it contains only the cache hits found at call
        // time.
        return hitCacheDomainMap;
    }

    /**
     * Empty and blacklisted domains are dropped. A missing, invalid or expired entry goes to
     * needRequestList. An entry that is still waiting is dropped, and any other entry is a hit
     * passed to hitCacheList. A domain that appears twice in the list reaches the callbacks once
     * for each occurrence.
     */
    private void getDomainDispatchEntity(@Nullable List<String> domainList, @NonNull ResultCallback<DomainEntry> hitCacheList, @NonNull ResultCallback<String> needRequestList) {
        if (CollectionUtils.isEmpty(domainList)) {
            if (HttpDnsLogger.logger.isEnabled()) {
                HttpDnsLogger.logger.log(TAG + "getDomainDispatchEntity domainList isEmpty.");
            }
            return;
        }
        final HttpDnsConfig httpDnsConfig = this.getConfig();
        for (String domain : domainList) {
            if (TextUtils.isEmpty(domain)) {
                if (HttpDnsLogger.logger.isEnabled()) {
                    HttpDnsLogger.logger.log(TAG + "getSingleIpByAsync domain :" + domain + "isEmpty.");
                }
                continue;
            }
            if (DomainCache.getInstance().isInBlackList(domain)) {
                if (HttpDnsLogger.logger.isEnabled()) {
                    HttpDnsLogger.logger.log(TAG + "getSingleIpByAsync domain :" + domain + "isDomainInBlackList.");
                }
                continue;
            }

            DomainEntry domainEntry = DomainCache.getInstance().getDomainEntry(domain);
            if (domainEntry == null || domainEntry.isInvalid() || domainEntry.isExpired()) {
                if (HttpDnsLogger.logger.isEnabled()) {
                    HttpDnsLogger.logger.log(TAG + "DomainResolvePreprocessing domain :" + domain + " 加到待请求队列中.");
                }
                needRequestList.onResult(domain);
            } else if (domainEntry.isWaiting()) {
                if (HttpDnsLogger.logger.isEnabled()) {
                    HttpDnsLogger.logger.log(TAG + "DomainResolvePreprocessing domain :" + domain + " isWaiting.");
                }
                continue;
            } else {
                // A usable entry that is due for refresh is marked as requesting but is still
                // returned as a hit, so the caller gets the current IPs now.
                if (httpDnsConfig.shouldRefresh(domain)) {
                    domainEntry.markRequesting();
                }
                hitCacheList.onResult(domainEntry);
            }
        }
    }

    /**
     * 异步触发IP请求
     */
    @Override
    public void onConnected() {
        // Runs when the IPC client connects: starts the IP fetcher on the task executor.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                IpFetcher.getInstance().start();
            }
        });
    }

    /**
     * 处理网络变化
     */
    public void onNetworkChanged() {
        // For example, the first call with type A only records A. A later call with A or with an
        // empty type is ignored. A call with B sets the last type to A and the current type to B,
        // saves A and refreshes.
        String networkType = NetworkUtil.getNetworkType();

        // The first call only sets the baseline type and does no refresh, because there is no
        // previous network to compare against.
        if (HttpDns.firstRun) {
            HttpDns.firstRun = false;
            this.currentNetworkType = networkType;
            return;
        }
        // An empty type means there is no network, so no refresh is attempted until a non-empty
        // type that differs from the current one arrives.
        if (TextUtils.isEmpty(networkType) || networkType.equals(this.currentNetworkType)) {
            NetworkLogger.log("networkType : " + networkType + "，当前无网或和上次网络相同");
            return;
        }
        NetworkLogger.log("networkType : " + networkType + "  preNetworkType : " + this.currentNetworkType);

        this.lastNetworkType = this.currentNetworkType;
        this.currentNetworkType = networkType;


        if (!HttpDns.firstRun) {
            PreviousNetworkCache.getInstance().save(this.lastNetworkType);
        }
        // Both the DNS cache and the fetcher are refreshed after every change to a new, non-empty
        // network type.
        DnsRefresher.getInstance().refreshAll();
        IpFetcher.getInstance().refresh();
    }

    /**
     * 重新下载缓存的域名的Ip
     */
    public void reloadCachedDomains() {
        // Entries for the previous network type are read on the calling thread; until a network
        // change is recorded, lastNetworkType is empty.
        final List entries = DomainCache.getInstance()
                .getEntriesByNetwork(lastNetworkType);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                IpFetcher.getInstance().fetch(entries);
            }
        });
    }

    public String getFirstServerIp(String url) {
        String domain;
        // A null or empty URL gives a null domain, which getDomainDispatchEntity skips, so the
        // method ends by returning null.
        if (TextUtils.isEmpty(url)) {
            domain = null;
        } else {
            domain = url;

            if(domain.contains("http://")) {
                domain = domain.replace("http://", "");
            }
            if(domain.contains("https://")) {
                domain = domain.replace("https://", "");
            }
            // Only the host is the cache key: a port, path, query or fragment after it is dropped.
            domain = domain.split("[:/?#]")[0];
        }

        List<String> serverIpList = new ArrayList<>();
        List<String> domainList = new ArrayList<>();
        domainList.add(domain);
        Map<String, DomainEntry> domainMap = this.resolveDomains(domainList, new ResolveCallback() {
            @Override
            public void onResolved(Map<String, DomainEntry> domainEntryMap) {
            }
        });
        if (domainMap != null && domainMap.size() > 0) {
            DomainEntry httpDnsDomainEntry = domainMap.get(domain);
            if (httpDnsDomainEntry != null) {
                serverIpList = httpDnsDomainEntry.getIps();
                if (HttpDnsLogger.logger.isEnabled()) {
                    HttpDnsLogger.logger.log("[getDomainServerIpList] 获取有效缓存, domain: " + url + "ips: " + serverIpList);
                }
            }
        }
        // A cached entry with an empty IP list also leads to null.
        if (!CollectionUtils.isEmpty(serverIpList)) {
            return serverIpList.get(0);
        }
        return null;
    }
}
