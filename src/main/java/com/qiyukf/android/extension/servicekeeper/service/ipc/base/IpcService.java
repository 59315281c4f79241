/*
 * Service that also receives the IpcClient it talks through; IpcServiceKeeper hands its client
 * over via setClient right after registering the service.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.base;

import com.qiyukf.android.extension.servicekeeper.service.ServiceContract;
import com.qiyukf.android.extension.servicekeeper.service.ipc.client.IpcClient;
import com.qiyukf.android.extension.servicekeeper.uniqueid.UniqueIdentity;

import annotation.NonNull;

public interface IpcService<ServiceUniqueId extends UniqueIdentity>
        extends ServiceContract<ServiceUniqueId> {

    void setClient(@NonNull IpcClient client);
}
