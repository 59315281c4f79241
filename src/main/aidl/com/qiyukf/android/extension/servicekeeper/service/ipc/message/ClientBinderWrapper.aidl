package com.qiyukf.android.extension.servicekeeper.service.ipc.message;

parcelable ClientBinderWrapper;
