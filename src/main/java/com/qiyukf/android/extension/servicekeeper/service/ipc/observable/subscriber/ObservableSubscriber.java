/*
 * Declares one callback method, onReceive, taking a single emitted value.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.observable.subscriber;

public interface ObservableSubscriber<Emit> {

    void onReceive(Emit content);
}
