/*
 * Server side of the observer service: an IpcServiceKeeper that holds ObservableDispatcher
 * services keyed by ObservableServiceKey, with all of its behavior inherited.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.observable;

import com.qiyukf.android.extension.servicekeeper.service.ipc.base.IpcServiceKeeper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.client.IpcClient;

import annotation.NonNull;

/**
 * [业务层面]
 * 观察者的服务端实现
 */
public final class ObservableServer extends IpcServiceKeeper<ObservableServiceKey, ObservableDispatcher> implements ObservableServerApi {

    public ObservableServer(@NonNull IpcClient ipcClient) {
        super(ipcClient);
    }
}
