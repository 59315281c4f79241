package com.qiyukf.android.extension.servicekeeper.service.ipc.message;

interface IpcCallback {
    void onComplete();
}
