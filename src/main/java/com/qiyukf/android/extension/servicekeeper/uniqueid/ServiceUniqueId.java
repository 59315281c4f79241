/*
 * Fixed set of ids for the IPC lock and observable services.
 */
package com.qiyukf.android.extension.servicekeeper.uniqueid;

public enum ServiceUniqueId implements UniqueIdRegistry {
    IPC_LOCK_UNIQUE_ID,
    IPC_OBSERVABLE_SERVICE_UNIQUE_ID
}
