/*
 * Keeper contract for IPC services, adding a lookup by the id's string value, which the client
 * binder uses to route each incoming pack.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.base;

import com.qiyukf.android.extension.servicekeeper.keeper.ServiceKeeperContract;

import annotation.NonNull;
import annotation.Nullable;

public interface IpcServiceKeeperContract<ServiceUniqueId extends UniqueIdProvider, ServiceTick extends IpcService>
        extends ServiceKeeperContract<ServiceUniqueId, ServiceTick> {

    @Nullable ServiceTick findIpcService(@NonNull String serviceUniqueId);
}
