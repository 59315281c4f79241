/*
 * Publishes Parcelable events to subscribers, preferring delivery through the IPC server and
 * falling back to the local process. sendOrDispatch wraps the content in an IPCPack and passes it
 * to sendPack. sendPack sends the pack through the client's server binder when one is connected.
 * When there is no binder, or when the binder call throws, the pack goes to dispatch, which calls
 * every subscriber registered in this process.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.observable;

import android.os.Parcelable;

import com.qiyukf.android.extension.log.IPCLog;
import com.qiyukf.android.extension.servicekeeper.uniqueid.ServiceUniqueId;
import com.qiyukf.android.extension.servicekeeper.service.ipc.base.IpcServiceBase;
import com.qiyukf.android.extension.servicekeeper.service.ipc.exception.IpcException;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.IPCPack;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.IpcServerBinder;
import com.qiyukf.android.extension.servicekeeper.service.ipc.observable.subscriber.ObservableSubscriber;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import annotation.NonNull;
import annotation.Nullable;

/**
 * [业务层面]
 * 观察者的基础服务
 */
public class ObservableService<Emit extends Parcelable, Subscriber extends ObservableSubscriber<Emit>> extends IpcServiceBase<ObservableServiceKey<Emit>> implements ObservableDispatcher<Emit> {

    private static final String TAG = "d";

    /**
     * Iterating the copy-on-write set works on a snapshot, so a subscriber added while dispatch is
     * running does not disturb the loop already in progress.
     */
    protected final Set<Subscriber> subscribers = Collections.synchronizedSet(new CopyOnWriteArraySet<Subscriber>());

    public ObservableService(@NonNull ObservableServiceKey<Emit> ipcObservableServiceKey) {
        super(ipcObservableServiceKey);
    }

    /**
     * Returns false when an equal subscriber is already registered, because the set holds each
     * subscriber only once.
     */
    public final boolean addSubscriber(@NonNull Subscriber ipcSubscriber) {
        return subscribers.add(ipcSubscriber);
    }

    /**
     * @param content content
     * @return true: 发送成功，false: 发送失败
     */
    public final boolean sendOrDispatch(@Nullable Emit content) {
        // An IpcException from sendPack is logged and turned into false, so callers never see it.
        // A false result can still mean that local subscribers received the content.
        try {
            return sendPack(new IPCPack<>(content));
        } catch (IpcException e) {
            IPCLog.error("[IPCObservableService]sendOrDispatch error: ", e);
            return false;
        }
    }

    /**
     * 若不能发送到远端，在同进程也进行一次投递
     *
     * @param ipcPack ipcPack
     * @return true: 发送成功，false: 发送失败
     * @throws IpcException ipcException
     */
    private boolean sendPack(@NonNull IPCPack<Emit> ipcPack) throws IpcException {
        // With no client or no binder, the pack is dispatched locally and false is returned. If
        // prepareSend fails, nothing is delivered and false is returned. If the binder send
        // throws, the pack is dispatched locally and false is returned. Only a successful send
        // returns true, and in that case this method does no local dispatch.
        if (client != null) {
            IpcServerBinder ipcServerBinder = client.getServerBinder();
            if (ipcServerBinder != null) {
                // A failed prepareSend returns before any delivery, unlike the other failure
                // paths, which still dispatch locally.
                if (!prepareSend(ipcPack)) {
                    IPCLog.warn("[" + TAG + "]send fail. ipcPack: " + ipcPack);
                    return false;
                }
                try {
                    // The registry name matches ObservableServiceKey.getRegistry, and the key
                    // value selects the target service on the receiving side.
                    ipcServerBinder.send(ServiceUniqueId.IPC_OBSERVABLE_SERVICE_UNIQUE_ID.name(), uniqueId.getValue(), ipcPack);
                    return true;
                } catch (Exception e) {
                    IPCLog.error("[" + TAG + "]send fail[dispatch]. ipcPack: " + ipcPack, e);
                    dispatch(ipcPack);
                    return false;
                }
            }
        }
        IPCLog.warn("[" + TAG + "]send fail[dispatch]. ipcClientBinder or IPCServer is null(IPC Server not connected).");
        dispatch(ipcPack);
        return false;
    }

    @Override
    public final void dispatch(@NonNull IPCPack<Emit> ipcPack) {
        for (Subscriber subscriber : subscribers) {
            subscriber.onReceive(ipcPack.getContent());
        }
    }
}
