/*
 * Client side of the IPC link that keepers register with so incoming packs can reach their
 * services; it also exposes the server binder, which may be null, and the SkcSerial that
 * identifies this client.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.client;

import com.qiyukf.android.extension.servicekeeper.Lifecycle;
import com.qiyukf.android.extension.servicekeeper.service.ipc.base.IpcServiceKeeperContract;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.IpcServerBinder;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.SkcSerial;

import annotation.NonNull;
import annotation.Nullable;

public interface IpcClient extends Lifecycle {

    void addKeeper(IpcServiceKeeperContract keeper);

    void removeKeeper(IpcServiceKeeperContract keeper);

    @Nullable
    IpcServerBinder getServerBinder();

    @NonNull
    SkcSerial getConfig();

}
