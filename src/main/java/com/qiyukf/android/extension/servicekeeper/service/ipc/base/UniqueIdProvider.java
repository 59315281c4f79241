package com.qiyukf.android.extension.servicekeeper.service.ipc.base;

import com.qiyukf.android.extension.servicekeeper.keeper.ServiceKeeperContract;
import com.qiyukf.android.extension.servicekeeper.uniqueid.UniqueIdentity;

/**
 * Unique id of an IPC service.
 */
public interface UniqueIdProvider<ServiceKeeper extends ServiceKeeperContract> extends UniqueIdentity<ServiceKeeper> {
}
