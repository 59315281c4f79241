package com.qiyukf.android.extension.servicekeeper.service.ipc.message;

import com.qiyukf.android.extension.servicekeeper.service.ipc.message.IPCPack;

interface IClientBinder {
    void onReceive(String serviceUniqueId, in IPCPack ipcPack);
}
