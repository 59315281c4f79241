/*
 * SQLiteOpenHelper for the on-disk cache at schema version 1. onCreate builds both tables and
 * takes their names from the table classes' constants.
 */
package com.qiyukf.httpdns.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qiyukf.httpdns.storage.db.table.DomainCacheTable;
import com.qiyukf.httpdns.storage.db.table.IpCacheTable;

/**
 * The cache database: one table of domains, one of their IPs, both per network type.
 */
public class CacheDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "httpdns_cache.db";

    public CacheDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key on (network_type, domain) lets DomainCacheTable.save replace an existing row
        // instead of adding a duplicate.
        db.execSQL("CREATE TABLE " + DomainCacheTable.TABLE + " (network_type TEXT NOT NULL, domain TEXT NOT NULL, "
                + "ttl INTEGER NOT NULL, fetch_time INTEGER NOT NULL, PRIMARY KEY (network_type, domain))");
        // This table has no key, because a domain's IPs are stored as many rows, which
        // IpCacheTable.save deletes and re-inserts as a set.
        db.execSQL("CREATE TABLE " + IpCacheTable.TABLE + " (network_type TEXT NOT NULL, domain TEXT NOT NULL, "
                + "ip TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
