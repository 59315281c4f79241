package com.qiyukf.android.extension.servicekeeper.service.ipc.observable;

import android.os.Parcelable;

import com.qiyukf.android.extension.servicekeeper.service.ipc.base.receiver.ParcelableReceiver;

/**
 * Observable that the client binder hands the packs sent to its key.
 */
public interface ObservableDispatcher<Emit extends Parcelable> extends ParcelableReceiver<Emit, ObservableServiceKey<Emit>> {
}
