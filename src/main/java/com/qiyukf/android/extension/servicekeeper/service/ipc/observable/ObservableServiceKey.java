/*
 * Key that names an observable service: a string id typed by the emitted content. Its registry is
 * always the observable entry of ServiceUniqueId, which is the same name ObservableService passes
 * as the first argument of its binder send.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.observable;

import com.qiyukf.android.extension.servicekeeper.uniqueid.ServiceUniqueId;
import com.qiyukf.android.extension.servicekeeper.uniqueid.StringUniqueId;
import com.qiyukf.android.extension.servicekeeper.service.ipc.base.UniqueIdProvider;

import annotation.NonNull;

/**
 * [业务层面]
 * 观察者的服务端的key
 */
public final class ObservableServiceKey<T> extends StringUniqueId<ObservableServerApi> implements UniqueIdProvider<ObservableServerApi> {

    public ObservableServiceKey() {
    }

    public ObservableServiceKey(@NonNull String value) {
        super(value);
    }

    @Override
    public final ServiceUniqueId getRegistry() {
        return ServiceUniqueId.IPC_OBSERVABLE_SERVICE_UNIQUE_ID;
    }
}
