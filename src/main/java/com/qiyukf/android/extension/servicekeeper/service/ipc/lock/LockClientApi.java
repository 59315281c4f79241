package com.qiyukf.android.extension.servicekeeper.service.ipc.lock;

import com.qiyukf.android.extension.servicekeeper.service.ipc.base.IpcService;

/**
 * 公共锁的客户端接口
 */
public interface LockClientApi extends IpcService<LockServiceKey> {
}
