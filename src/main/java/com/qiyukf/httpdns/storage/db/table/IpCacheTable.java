/*
 * Singleton over the IP table, with one row per IP. init fills the IP lists of entries that
 * DomainCache already holds, and save rewrites one domain's rows. Both use the database handed to
 * init, so init must come first.
 */
package com.qiyukf.httpdns.storage.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qiyukf.httpdns.cache.DomainCache;
import com.qiyukf.httpdns.model.DomainEntry;

/**
 * IPs of the cache database: loaded on init into the entries that DomainCacheTable loaded.
 */
public final class IpCacheTable {

    public static final String TABLE = "ip_cache";

    private static final IpCacheTable instance = new IpCacheTable();

    private SQLiteDatabase db;

    public static IpCacheTable getInstance() {
        return instance;
    }

    public void init(SQLiteDatabase db) {
        this.db = db;
        try (Cursor cursor = db.query(TABLE, new String[]{"network_type", "domain", "ip"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                DomainEntry entry = DomainCache.getInstance().getDomainEntry(cursor.getString(0), cursor.getString(1));
                // IP rows whose domain was not loaded into the cache are skipped.
                if (entry != null) {
                    entry.getIps().add(cursor.getString(2));
                }
            }
        }
    }

    /**
     * Replaces the IPs kept for the entry's domain under the network type.
     */
    public void save(String networkType, DomainEntry entry) {
        // Deleting first drops any IPs missing from the new answer; an empty IP list leaves no
        // rows for the domain.
        db.delete(TABLE, "network_type = ? AND domain = ?", new String[]{networkType, entry.getDomain()});
        for (String ip : entry.getIps()) {
            ContentValues values = new ContentValues();
            values.put("network_type", networkType);
            values.put("domain", entry.getDomain());
            values.put("ip", ip);
            db.insert(TABLE, null, values);
        }
    }
}
