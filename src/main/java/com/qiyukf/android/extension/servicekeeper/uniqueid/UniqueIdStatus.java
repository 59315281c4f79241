/*
 * Holder of status constants for unique ids; only DEFAULT is defined.
 */
package com.qiyukf.android.extension.servicekeeper.uniqueid;

public final class UniqueIdStatus {

    public static final int DEFAULT = 0;
}
