/*
 * Service keeper bound to one IpcClient: init adds the keeper to the client so incoming packs are
 * routed to it, clear empties it and removes it from the client, and each registered service is
 * handed the client.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.base;

import com.qiyukf.android.extension.servicekeeper.exception.ServiceKeeperException;
import com.qiyukf.android.extension.servicekeeper.keeper.ServiceKeeper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.client.IpcClient;

import annotation.NonNull;
import annotation.Nullable;

public abstract class IpcServiceKeeper<ServiceUniqueId extends UniqueIdProvider, ServiceTick extends IpcService>
        extends ServiceKeeper<ServiceUniqueId, ServiceTick> implements IpcServiceKeeperContract<ServiceUniqueId, ServiceTick> {

    @NonNull
    protected IpcClient client;

    public IpcServiceKeeper(@NonNull IpcClient client) {
        this.client = client;
    }

    @Override
    public final ServiceTick register(@NonNull ServiceTick service) throws ServiceKeeperException {
        // A duplicate id throws here, before setClient, so a rejected service gets no client; an
        // accepted one is attached first and gets the client afterwards.
        service = super.register(service);
        service.setClient(client);
        return service;
    }

    @Nullable
    @Override
    public final ServiceTick findIpcService(@NonNull String serviceUniqueId) {
        // Same string-value lookup as findService.
        return super.findService(serviceUniqueId);
    }

    @Override
    public final void clear() {
        super.clear();

        client.removeKeeper(this);
    }

    @Override
    public final void init() {
        super.init();

        client.addKeeper(this);
    }

}
