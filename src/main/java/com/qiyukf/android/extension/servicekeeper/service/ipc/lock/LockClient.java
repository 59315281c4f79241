/*
 * Declares the client side of the cross-process lock: a service bound to a LockServiceKey that
 * adds nothing beyond what IpcServiceBase and LockClientApi provide.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.lock;

import com.qiyukf.android.extension.servicekeeper.service.ipc.base.IpcServiceBase;

import annotation.NonNull;

/**
 * [业务层面]
 * 公共锁的客户端实现
 */
public class LockClient extends IpcServiceBase<LockServiceKey> implements LockClientApi {

    private static final String TAG = "c";

    public LockClient(@NonNull LockServiceKey lockServiceKey) {
        super(lockServiceKey);
    }
}
