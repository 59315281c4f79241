/*
 * Key that names a lock service: a string id whose registry is always the lock entry of
 * ServiceUniqueId, so lock keys are looked up there and never in the observable registry.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.lock;

import com.qiyukf.android.extension.servicekeeper.uniqueid.ServiceUniqueId;
import com.qiyukf.android.extension.servicekeeper.uniqueid.StringUniqueId;
import com.qiyukf.android.extension.servicekeeper.service.ipc.base.UniqueIdProvider;

import annotation.NonNull;

/**
 * 公共锁的服务端的key
 */
public final class LockServiceKey extends StringUniqueId<LockServer> implements UniqueIdProvider<LockServer> {

    public LockServiceKey() {
    }

    public LockServiceKey(@NonNull String value) {
        super(value);
    }

    @Override
    public final ServiceUniqueId getRegistry() {
        return ServiceUniqueId.IPC_LOCK_UNIQUE_ID;
    }
}
