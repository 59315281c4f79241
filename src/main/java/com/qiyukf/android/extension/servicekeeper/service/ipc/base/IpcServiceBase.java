/*
 * Base IPC service that stores the client given on registration and, before a pack is sent, checks
 * for that client and fills in the sender.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.base;

import com.qiyukf.android.extension.servicekeeper.service.ServiceBase;
import com.qiyukf.android.extension.servicekeeper.service.ipc.client.IpcClient;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.IPCPack;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.IPCRoute;

import annotation.NonNull;
import annotation.Nullable;

public abstract class IpcServiceBase<ServiceUniqueId extends UniqueIdProvider>
        extends ServiceBase<ServiceUniqueId> implements IpcService<ServiceUniqueId> {

    protected IpcClient client;

    public IpcServiceBase(@NonNull ServiceUniqueId uniqueId) {
        super(uniqueId);
    }


    @Override
    public final void setClient(@NonNull IpcClient client) {
        this.client = client;
    }

    public final boolean prepareSend(@Nullable IPCPack ipcPack) {
        IPCRoute route;

        // There is no client until an IpcServiceKeeper has registered this service, so sending is
        // refused before then.
        if (client == null) {
            return false;
        }

        if (ipcPack != null) {
            route = ipcPack.getIpcRoute();

            // Only an unset sender is filled, so a route that already names its origin is kept;
            // the value filled in is the client's SkcSerial.
            if (route.getFromSkcSerial() == null) {
                route.setFromSkcSerial(client.getConfig());
            }
        }

        // Also true for a null pack, which only needs the client check.
        return true;
    }

}
