package com.qiyukf.android.extension.servicekeeper.service.ipc.observable;

import com.qiyukf.android.extension.servicekeeper.service.ipc.base.IpcServiceKeeperContract;

/**
 * 观察者的服务端接口
 */
public interface ObservableServerApi extends IpcServiceKeeperContract<ObservableServiceKey, ObservableDispatcher> {
}
