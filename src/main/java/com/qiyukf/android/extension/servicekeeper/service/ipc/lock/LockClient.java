package com.qiyukf.android.extension.servicekeeper.service.ipc.lock;

import com.qiyukf.android.extension.servicekeeper.service.ipc.base.IpcServiceBase;

import m.p0_2;

/**
 * [业务层面]
 * 公共锁的客户端实现
 */
public class LockClient extends IpcServiceBase<LockServiceKey> implements LockClientApi {

    private static final String TAG = "c";

    public LockClient(@p0_2 LockServiceKey lockServiceKey) {
        super(lockServiceKey);
    }
}
