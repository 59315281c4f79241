/*
 * Singleton over the domain table. init stores the database and loads every row into DomainCache,
 * and save upserts one entry's metadata. It holds no IPs. init must run before IpCacheTable.init,
 * which attaches IPs to the entries loaded here, and before any save, which uses the stored
 * database.
 */
package com.qiyukf.httpdns.storage.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qiyukf.httpdns.cache.DomainCache;
import com.qiyukf.httpdns.model.DomainEntry;

import java.util.ArrayList;

/**
 * Domains of the cache database: loaded into DomainCache on init, their IPs then come from
 * IpCacheTable.
 */
public final class DomainCacheTable {

    public static final String TABLE = "domain_cache";

    private static final DomainCacheTable instance = new DomainCacheTable();

    private SQLiteDatabase db;

    public static DomainCacheTable getInstance() {
        return instance;
    }

    public void init(SQLiteDatabase db) {
        this.db = db;
        try (Cursor cursor = db.query(TABLE, new String[]{"network_type", "domain", "ttl", "fetch_time"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // Each loaded entry starts with an empty, mutable ArrayList so IpCacheTable.init
                // can add IPs to it.
                DomainCache.getInstance().put(cursor.getString(0),
                        new DomainEntry(cursor.getString(1), new ArrayList<String>(), cursor.getLong(2), cursor.getLong(3)));
            }
        }
    }

    public void save(String networkType, DomainEntry entry) {
        ContentValues values = new ContentValues();
        values.put("network_type", networkType);
        values.put("domain", entry.getDomain());
        values.put("ttl", entry.getTtl());
        values.put("fetch_time", entry.getFetchTime());
        // CONFLICT_REPLACE overwrites the row that has the same network type and domain.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
