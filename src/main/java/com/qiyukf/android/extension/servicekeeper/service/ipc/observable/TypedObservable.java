/*
 * Ready-to-use observable for a single content type: an ObservableService whose subscribers are
 * plain ObservableSubscriber instances of that type, with all sending and dispatch inherited.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.observable;

import android.os.Parcelable;

import com.qiyukf.android.extension.servicekeeper.service.ipc.observable.subscriber.ObservableSubscriber;

import annotation.NonNull;

/**
 * [业务层面]
 * 泛型观察者
 *
 * @param <Emit> 发送的内容类型
 */
public final class TypedObservable<Emit extends Parcelable> extends ObservableService<Emit, ObservableSubscriber<Emit>> {

    public TypedObservable(@NonNull ObservableServiceKey<Emit> ipcObservableServiceKey) {
        super(ipcObservableServiceKey);
    }
}
