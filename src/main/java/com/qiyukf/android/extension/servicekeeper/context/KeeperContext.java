package com.qiyukf.android.extension.servicekeeper.context;

/**
 * Context handed to a keeper through setContext.
 */
public interface KeeperContext {
}
