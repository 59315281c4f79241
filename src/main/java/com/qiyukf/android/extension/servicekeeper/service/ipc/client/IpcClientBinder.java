/*
 * Binds to IPCCommunicationAndroidService, attaches this client to the server binder it returns,
 * and forwards each pack the server pushes to services held by its keepers. init starts the bind;
 * on connect the server's attach callback tells weakly held observers they are connected; on
 * disconnect the client detaches and binds again with a fresh connector; clear detaches, unbinds
 * and forgets every keeper.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.qiyukf.android.extension.log.IPCLog;
import com.qiyukf.android.extension.servicekeeper.service.ipc.base.IpcService;
import com.qiyukf.android.extension.servicekeeper.service.ipc.base.IpcServiceKeeperContract;
import com.qiyukf.android.extension.servicekeeper.service.ipc.base.receiver.ParcelableReceiver;
import com.qiyukf.android.extension.servicekeeper.service.ipc.connection.IpcConnectionListener;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.ClientBinderWrapper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.IClientBinder;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.IPCPack;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.IpcCallback;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.IpcServerBinder;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.SkcSerial;
import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;
import com.qiyukf.android.extension.util.CollectionUtils;
import com.qiyukf.android.extension.util.ObjectUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import annotation.NonNull;
import annotation.Nullable;

public class IpcClientBinder implements IpcClient {

    private static final String TAG = "b";

    private boolean attached;
    private boolean disconnected;
    /**
     * Insertion order is kept, so keepers are asked in the order they were added.
     * Packs are routed on binder threads while keepers are added or cleared, so the set is safe to
     * iterate then.
     */
    private Set<IpcServiceKeeperContract> keepers = new CopyOnWriteArraySet<>();
    /**
     * Created on the first addObserver; holds listeners weakly so registering here does not keep
     * them alive, and cleared references are dropped by pruneObservers.
     */
    @Nullable
    private Set<WeakReference<IpcConnectionListener>> observers;

    private Context context;
    /**
     * Identifies this client to the server on attach and detach, and is stamped into outgoing
     * routes by IpcServiceBase through getConfig.
     */
    @NonNull
    private SkcSerial skcSerial;
    /**
     * Set when the service connects and reset to null by detachFromServer.
     */
    @Nullable
    private IpcServerBinder ipcServer;

    /**
     * Pairs skcSerial with clientBinder; built fresh on every bind, reset to null on detach, and
     * required by the connect callback.
     */
    @Nullable
    private ClientBinderWrapper connector;

    public IpcClientBinder(@NonNull Context context, @NonNull SkcSerial skcSerial) {
        this.context = context;
        this.skcSerial = skcSerial;
    }

    /**
     * Skips an observer whose listener is already held, comparing referents with
     * ObjectUtils.equals; the set alone cannot catch this because WeakReference does not override
     * equals.
     */
    public final void addObserver(IpcConnectionListener observer) {
        if (observers == null) {
            observers = new LinkedHashSet<>();
        }

        for (WeakReference<IpcConnectionListener> reference : observers) {
            if (ObjectUtils.equals(reference.get(), observer)) {
                return;
            }
        }
        observers.add(new WeakReference(observer));
    }

    @Override
    public final void addKeeper(IpcServiceKeeperContract keeper) {
        keepers.add(keeper);
    }

    @Override
    public final void removeKeeper(IpcServiceKeeperContract keeper) {
        keepers.remove(keeper);
    }

    @Nullable
    @Override
    public final IpcServerBinder getServerBinder() {
        return ipcServer;
    }

    @NonNull
    @Override
    public final SkcSerial getConfig() {
        return skcSerial;
    }

    /**
     * Binder object the server calls back into, passed to the server inside connector.
     */
    private final IBinder clientBinder = new IClientBinder.Stub() {
        @SuppressWarnings("unchecked")
        @Override
        public void onReceive(String serviceUniqueId, IPCPack ipcPack) throws RemoteException {
            IPCLog.debug("[IPCClientBinder]clientBinder, onReceive, type: " + serviceUniqueId
                    + ", p: " + ipcPack + ", pid: " + Process.myPid());

            // Returns silently when there are no keepers, unlike the warning below for an id with
            // no receiver.
            if (CollectionUtils.isEmpty(keepers)) {
                return;
            }

            boolean hasComponent = false;
            IpcService ipcService;

            // Every keeper is asked with no early exit, so if two keepers hold a
            // ParcelableReceiver under the same id both get the pack; a service found that is not
            // a ParcelableReceiver does not count as delivered.
            for (IpcServiceKeeperContract keeper : keepers) {
                ipcService = keeper.findIpcService(serviceUniqueId);

                if (ipcService instanceof ParcelableReceiver) {
                    ((ParcelableReceiver) ipcService).dispatch(ipcPack);

                    hasComponent = true;
                }
            }

            if (!hasComponent) {
                IPCLog.warn("[IPCClientBinder]binder.onReceive, the service uniqueId[" + serviceUniqueId + "] not found !, " +
                        "bindServiceKeepers.size: " + keepers.size());
            }
        }
    };

    /**
     * Must run before the connection callback, since onServiceConnected throws if connector is
     * null.
     */
    private void bindService() {
        connector = new ClientBinderWrapper(skcSerial, clientBinder);

        IPCCommunicationAndroidService.bind(context, serviceConnection);
    }

    /**
     * Called after a disconnect; detachFromServer has already cleared ipcServer and connector, and
     * bindService builds a new connector for the new binding.
     */
    public final void reconnect() {
        IPCLog.info("[IPCClientBinder]onServiceDisconnectedException, reconnect()...");

        releaseObservers();

        bindService();
    }

    /**
     * Drops references whose listener has been collected; run on every connect so the set does not
     * keep growing with dead entries.
     */
    public final void pruneObservers() {
        if (CollectionUtils.isEmpty(observers)) {
            return;
        }

        for (Iterator<WeakReference<IpcConnectionListener>> iterator = observers.iterator(); iterator.hasNext(); ) {
            WeakReference<IpcConnectionListener> observer = iterator.next();
            if (observer == null || observer.get() == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Does nothing unless both the server and the connector are set, which only holds after a
     * connect.
     */
    private void detachFromServer() throws RemoteException {
        if (ipcServer == null || connector == null) {
            return;
        }

        IPCLog.debug("[IPCClientBinder]detach...");

        attached = false;

        try {
            // When the server completes the detach it calls back into onReconnectRequested.
            ipcServer.detach(skcSerial, connector, new IpcCallback.Stub() {
                @Override
                public void onComplete() throws RemoteException {
                    onReconnectRequested();
                }
            });

        } catch (Throwable e) {
            IPCLog.debug("[IPCClientBinder]detach, ipcServer.detach error: ", e);

        } finally {
            // Reset in finally so that even after a failed remote call the next detach is a no-op
            // and the next bind supplies a new connector.
            ipcServer = null;
            connector = null;
        }
    }

    private void releaseObservers() {
        if (IPCLog.isDebugEnabled()) {
            IPCLog.debug("[IPCClientBinder]onServiceDisconnected...");
        }

        if (CollectionUtils.isEmpty(observers)) {
            return;
        }

        for (WeakReference<IpcConnectionListener> reference : observers) {
            if (reference != null) {
                reference.get();
            }
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            attached = true;

            disconnected = false;

            // 将服务链接获得到的ipc binder 转接成 服务器桥标志
            ipcServer = IpcServerBinder.Stub.asInterface(service);

            IPCLog.debug("[IPCClientBinder]serviceConnection.onServiceConnected, ipcServer: " + ipcServer);

            // Attaching needs connector, which only bindService creates; without it the callback
            // throws instead of attaching.
            if (connector == null) {
                throw new IllegalArgumentException("[" + TAG + "]serviceConnection.onServiceConnected, binderWrapper is null !");
            }

            pruneObservers();

            try {
                if (ipcServer != null) {
                    // The server is attached with this client's serial and connector; observers
                    // are told onConnected only when the server's callback completes, not at bind
                    // time.
                    ipcServer.attach(skcSerial, connector, new IpcCallback.Stub() {
                        @Override
                        public void onComplete() throws RemoteException {
                            notifyObserversConnected();
                        }
                    });
                }
            } catch (RemoteException e) {
                IPCLog.debug("[" + TAG + "]serviceConnection.onServiceConnected error: ", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            IPCLog.debug("[IPCClientBinder]serviceConnection, onServiceDisconnected, name: " + name);

            attached = false;

            disconnected = false;

            // A null connector means no bind was started or a detach already cleared it, as clear
            // does; then neither detach nor reconnect is attempted.
            if (connector == null) {
                IPCLog.warn("[" + TAG + "]serviceConnection.onServiceDisconnected, binderWrapper is null !");
                return;
            }

            try {
                detachFromServer();
            } catch (Throwable e) {
                IPCLog.debug("[" + TAG + "]serviceConnection.onServiceDisconnected detach error: ", e);
            }

            // Rebinds even if the detach failed, since detachFromServer has already cleared the
            // old server and connector.
            reconnect();
        }
    };

    private void onReconnectRequested() {
        disconnected = true;

        if (CollectionUtils.isEmpty(observers)) {
            return;
        }

        for (WeakReference<IpcConnectionListener> reference : observers) {
            if (reference != null) {
                reference.get();
            }
        }
    }

    private void notifyObserversConnected() {
        disconnected = true;

        if (CollectionUtils.isEmpty(observers)) {
            return;
        }

        // Null references and collected listeners are skipped, so only live observers get
        // onConnected.
        for (WeakReference<IpcConnectionListener> reference : observers) {
            IpcConnectionListener listener = reference != null ? reference.get() : null;
            if (listener != null) {
                listener.onConnected();
            }
        }
    }

    @Override
    public final void clear() {
        // The server is detached before the binding is dropped; anything thrown here is only
        // logged.
        try {
            detachFromServer();

            IPCCommunicationAndroidService.unbind(context, serviceConnection);

            attached = false;

            releaseObservers();
        } catch (Throwable e) {
            IPCLog.debug("[IIPCClientBinder]destroy, detach error, e: ", e);
        }

        // Outside the try, so keepers are forgotten even when detach or unbind fails, and no later
        // pack is routed to them.
        keepers.clear();
    }

    /**
     * Only starts the bind; the server is attached later in onServiceConnected.
     */
    @Override
    public final void init() {
        bindService();
    }
}
