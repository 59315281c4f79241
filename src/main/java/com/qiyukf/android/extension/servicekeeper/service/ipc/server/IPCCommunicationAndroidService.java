/*
 * Bound Android service whose one binder is the hub for all clients. Clients register through
 * attach, and each send is pushed synchronously to every registered client binder. The map is a
 * ConcurrentHashMap because binder calls can arrive on several binder threads at once. bind and
 * unbind are the static entry points that clients use to reach onBind.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qiyukf.android.extension.servicekeeper.service.ipc.message.ClientBinderWrapper;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.IClientBinder;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.IPCPack;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.IpcCallback;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.IpcServerBinder;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.SkcSerial;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IPC server: keeps the attached clients by their serial and hands every pack sent to it on to
 * each of them, the sender included.
 */
public class IPCCommunicationAndroidService extends Service {

    private final Map<SkcSerial, ClientBinderWrapper> clients = new ConcurrentHashMap<>();

    private final IBinder serverBinder = new IpcServerBinder.Stub() {
        @Override
        public void attach(SkcSerial skcSerial, ClientBinderWrapper clientBinder, IpcCallback callback) throws RemoteException {
            // A repeated attach with the same serial replaces the earlier binder.
            clients.put(skcSerial, clientBinder);
            callback.onComplete();
        }

        @Override
        public void detach(SkcSerial skcSerial, ClientBinderWrapper clientBinder, IpcCallback callback) throws RemoteException {
            // Removal goes by serial only; the binder passed in is not checked.
            clients.remove(skcSerial);
            callback.onComplete();
        }

        @Override
        public void send(String registry, String serviceUniqueId, IPCPack ipcPack) throws RemoteException {
            // Clients are reached in map order, which is unspecified. A RemoteException from one
            // client ends the loop and goes back to the sender.
            for (ClientBinderWrapper client : clients.values()) {
                IClientBinder.Stub.asInterface(client.getBinder()).onReceive(serviceUniqueId, ipcPack);
            }
        }
    };

    public static void bind(Context context, ServiceConnection serviceConnection) {
        // BIND_AUTO_CREATE starts the service on the first bind if it is not running.
        context.bindService(new Intent(context, IPCCommunicationAndroidService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public static void unbind(Context context, ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same binder, so all clients share one client map.
        return serverBinder;
    }
}
