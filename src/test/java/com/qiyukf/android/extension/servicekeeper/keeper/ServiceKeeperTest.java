/*
 * Robolectric tests of two keepers that share one IpcClientBinder. The lock server refuses a
 * duplicate id and removes services by id, and the observable server finds services by id until
 * clear empties it.
 */
package com.qiyukf.android.extension.servicekeeper.keeper;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.os.Bundle;

import com.qiyukf.android.extension.servicekeeper.exception.ServiceKeeperException;
import com.qiyukf.android.extension.servicekeeper.service.ipc.client.IpcClientBinder;
import com.qiyukf.android.extension.servicekeeper.service.ipc.lock.LockClient;
import com.qiyukf.android.extension.servicekeeper.service.ipc.lock.LockServer;
import com.qiyukf.android.extension.servicekeeper.service.ipc.lock.LockServiceKey;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.SkcSerial;
import com.qiyukf.android.extension.servicekeeper.service.ipc.observable.ObservableServer;
import com.qiyukf.android.extension.servicekeeper.service.ipc.observable.ObservableServiceKey;
import com.qiyukf.android.extension.servicekeeper.service.ipc.observable.TypedObservable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceKeeperTest {

    /**
     * init is never called on this client, so only the keepers' local registries are exercised.
     */
    private final IpcClientBinder client = new IpcClientBinder(RuntimeEnvironment.getApplication(), new SkcSerial("keeper"));

    @Test
    public void lockServerKeepsTheFirstServiceOfAnId() throws Exception {
        LockServer server = new LockServer(client);
        LockClient first = new LockClient(new LockServiceKey("lock"));
        // register hands back the service it stored.
        assertSame(first, server.register(first));
        try {
            // A different instance with an equal key is rejected with ServiceKeeperException.
            server.register(new LockClient(new LockServiceKey("lock")));
            fail("a second service with an equal id was registered");
        } catch (ServiceKeeperException expected) {
        }
        assertSame(first, server.findService("lock"));
        assertSame(first, server.findIpcService("lock"));

        // Unregistering with a new instance of the same key returns the stored first one, so
        // removal matches by id, not by identity.
        assertSame(first, server.unregister(new LockClient(new LockServiceKey("lock"))));
        assertNull(server.findIpcService("lock"));
        // A second unregister finds nothing and returns null.
        assertNull(server.unregister(first));
    }

    @Test
    public void observableServerFindsItsObservablesUntilCleared() throws Exception {
        ObservableServer server = new ObservableServer(client);
        TypedObservable<Bundle> observable = new TypedObservable<>(new ObservableServiceKey<Bundle>("news"));
        server.register(observable);
        assertSame(observable, server.findIpcService("news"));
        // An id that was never registered yields null rather than an exception.
        assertNull(server.findIpcService("other"));

        // clear drops every registered observable.
        server.clear();
        assertNull(server.findIpcService("news"));
    }
}
