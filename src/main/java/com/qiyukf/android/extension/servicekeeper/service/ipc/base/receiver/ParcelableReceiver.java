/*
 * IPC service that accepts incoming packs: the client binder calls dispatch when a pack arrives
 * under this service's id, and services not of this type are not delivered to.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.base.receiver;

import android.os.Parcelable;

import com.qiyukf.android.extension.servicekeeper.service.ipc.base.IpcService;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.IPCPack;
import com.qiyukf.android.extension.servicekeeper.uniqueid.UniqueIdentity;

import annotation.NonNull;

public interface ParcelableReceiver<Emit extends Parcelable, ServiceUniqueId extends UniqueIdentity>
        extends IpcService<ServiceUniqueId> {


    void dispatch(@NonNull IPCPack<Emit> ipcPack);

}
