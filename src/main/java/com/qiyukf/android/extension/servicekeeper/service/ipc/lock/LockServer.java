/*
 * Declares the server side of the cross-process lock, an IpcServiceKeeper built from an IpcClient
 * that keeps LockClientApi services keyed by LockServiceKey. All of its behavior comes from the
 * base class.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.lock;

import com.qiyukf.android.extension.servicekeeper.service.ipc.base.IpcServiceKeeper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.client.IpcClient;

import annotation.NonNull;

/**
 * [业务层面]
 * 公共锁的服务端实现
 */
public class LockServer extends IpcServiceKeeper<LockServiceKey, LockClientApi> implements LockServerApi {

    private static final String TAG = "d";

    public LockServer(@NonNull IpcClient ipcClient) {
        super(ipcClient);
    }
}
