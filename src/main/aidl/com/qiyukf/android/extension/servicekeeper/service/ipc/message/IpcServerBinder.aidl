package com.qiyukf.android.extension.servicekeeper.service.ipc.message;

import com.qiyukf.android.extension.servicekeeper.service.ipc.message.ClientBinderWrapper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.IPCPack;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.IpcCallback;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.SkcSerial;

interface IpcServerBinder {
    void attach(in SkcSerial skcSerial, in ClientBinderWrapper clientBinder, IpcCallback callback);

    void detach(in SkcSerial skcSerial, in ClientBinderWrapper clientBinder, IpcCallback callback);

    void send(String registry, String serviceUniqueId, in IPCPack ipcPack);
}
