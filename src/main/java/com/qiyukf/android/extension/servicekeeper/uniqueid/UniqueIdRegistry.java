package com.qiyukf.android.extension.servicekeeper.uniqueid;

/**
 * The registry that a unique id belongs to.
 */
public interface UniqueIdRegistry {
}
