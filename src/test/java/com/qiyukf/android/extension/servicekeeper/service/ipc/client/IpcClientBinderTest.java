/*
 * Robolectric tests of IpcClientBinder against a real IPCCommunicationAndroidService binder. They
 * cover connection callbacks across a disconnect, unbinding on clear, and delivery either to every
 * attached client or, with no server, only locally. Each helper-built client gets its own
 * ObservableServer holding one news observable, whose subscriber records serial:text into the
 * shared received list.
 */
package com.qiyukf.android.extension.servicekeeper.service.ipc.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Looper;

import com.qiyukf.android.extension.servicekeeper.service.ipc.connection.IpcConnectionListener;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.SkcSerial;
import com.qiyukf.android.extension.servicekeeper.service.ipc.observable.ObservableServer;
import com.qiyukf.android.extension.servicekeeper.service.ipc.observable.ObservableServiceKey;
import com.qiyukf.android.extension.servicekeeper.service.ipc.observable.TypedObservable;
import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IpcClientBinderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentName serviceName = new ComponentName(app, IPCCommunicationAndroidService.class);
    private final List<String> received = new ArrayList<>();

    @Before
    public void bindingReturnsTheServiceBinder() {
        // Every bindService call for the service gets this one binder, so all clients in a test
        // attach to the same server map.
        shadowOf(app).setComponentNameAndServiceForBindService(serviceName,
                Robolectric.buildService(IPCCommunicationAndroidService.class).create().get().onBind(null));
    }

    @Test
    public void listenersHearEachConnectAndClearUnbinds() {
        IpcClientBinder client = new IpcClientBinder(app, new SkcSerial("a"));
        final int[] connected = {0};
        // The lambda needs an effectively final variable, so an int array holds the count it
        // increments.
        IpcConnectionListener listener = () -> connected[0]++;
        client.addObserver(listener);
        client.init();
        // Binding completes on the main looper, so the looper must be idled before onConnected is
        // seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, connected[0]);

        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        // Simulates the server dying; the client must drop its binder immediately.
        connection.onServiceDisconnected(serviceName);
        assertNull(client.getServerBinder());
        // Idling delivers the reconnection, which fires onConnected a second time.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, connected[0]);
        assertNotNull(client.getServerBinder());

        client.clear();
        // clear must unbind the same ServiceConnection and drop the binder.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
        assertNull(client.getServerBinder());
    }

    @Test
    public void sendOrDispatchReachesTheKeyInEveryClient() throws Exception {
        TypedObservable<Bundle> sender = observable("a", true);
        observable("b", true);
        shadowOf(Looper.getMainLooper()).idle();

        // true means the pack went through the server, which fans it out to both clients, the
        // sender included.
        assertTrue(sender.sendOrDispatch(message()));
        // Sorting removes the unspecified order in which the server walks its clients.
        Collections.sort(received);
        assertEquals(Arrays.asList("a:hello", "b:hello"), received);
    }

    @Test
    public void withNoServerOnlyThisProcessReceives() throws Exception {
        // Client a never binds, so its send cannot reach the server.
        TypedObservable<Bundle> sender = observable("a", false);
        observable("b", true);
        shadowOf(Looper.getMainLooper()).idle();

        // false means there is no server: the sender's own subscriber still gets the message,
        // while b hears nothing.
        assertFalse(sender.sendOrDispatch(message()));
        assertEquals(Arrays.asList("a:hello"), received);
    }

    private TypedObservable<Bundle> observable(final String serial, boolean connect) throws Exception {
        IpcClientBinder client = new IpcClientBinder(app, new SkcSerial(serial));
        ObservableServer server = new ObservableServer(client);
        server.init();
        TypedObservable<Bundle> observable = new TypedObservable<>(new ObservableServiceKey<Bundle>("news"));
        // Tags each message with the receiving client's serial, so the shared list shows which
        // client got it.
        observable.addSubscriber(content -> received.add(serial + ":" + content.getString("text")));
        server.register(observable);
        if (connect) {
            client.init();
        }
        return observable;
    }

    private static Bundle message() {
        Bundle message = new Bundle();
        message.putString("text", "hello");
        return message;
    }
}
