package com.qiyukf.android.extension.servicekeeper.service.ipc.lock;

import com.qiyukf.android.extension.servicekeeper.service.ipc.base.IpcServiceKeeperContract;

/**
 * 公共锁的服务端接口
 */
public interface LockServerApi extends IpcServiceKeeperContract<LockServiceKey, LockClientApi> {
}
