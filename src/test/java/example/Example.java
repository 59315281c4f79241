/*
 * Runs the library the way a host would, inside Robolectric, taking url, domains and message from
 * system properties. It binds two IPC clients to the in-process IPCCommunicationAndroidService,
 * and each client has an ObservableServer that carries a "message" TypedObservable. It registers a
 * lock through a LockServer built on the first client, then idles the main looper so the
 * connections are delivered. Only after that does it send one Bundle through the first observable.
 * Finally it resolves the given domains through HttpDns and prints the immediate answer, the
 * callback result and each first IP.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import app.tables.ConstantTables;

import com.qiyukf.android.extension.servicekeeper.service.ipc.client.IpcClientBinder;
import com.qiyukf.android.extension.servicekeeper.service.ipc.connection.IpcConnectionListener;
import com.qiyukf.android.extension.servicekeeper.service.ipc.lock.LockClient;
import com.qiyukf.android.extension.servicekeeper.service.ipc.lock.LockServer;
import com.qiyukf.android.extension.servicekeeper.service.ipc.lock.LockServiceKey;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.SkcSerial;
import com.qiyukf.android.extension.servicekeeper.service.ipc.observable.ObservableServer;
import com.qiyukf.android.extension.servicekeeper.service.ipc.observable.ObservableServiceKey;
import com.qiyukf.android.extension.servicekeeper.service.ipc.observable.TypedObservable;
import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;
import com.qiyukf.httpdns.HttpDns;
import com.qiyukf.httpdns.HttpDnsTesting;
import com.qiyukf.httpdns.core.HttpDnsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The host under Robolectric: mvn test -Dtest=Example -Durl=... -Ddomains=a,b -Dmessage=...
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<IpcConnectionListener> listeners = new ArrayList<>();
    /**
     * Filled in connect order, so index 0 holds client-1's observable, which the send below uses.
     */
    private final List<TypedObservable<Bundle>> observables = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // The system's binding of the IPC server returns the service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IPCCommunicationAndroidService.class),
                Robolectric.buildService(IPCCommunicationAndroidService.class).create().get().onBind(null));
        // The WIFI network is set before init, so HttpDns starts on a network that has a type
        // name.
        HttpDnsTesting.connect(ConnectivityManager.TYPE_WIFI, "WIFI");
        HttpDns.getInstance().init(app, new HttpDnsConfig(null, true, true, System.getProperty("url"),
                Collections.<String>emptySet(), Collections.<String>emptySet()));

        IpcClientBinder client = connect("client-1");
        connect("client-2");
        LockServer lockServer = new LockServer(client);
        lockServer.register(new LockClient(new LockServiceKey("example-lock")));
        // Idling the main looper delivers the pending bindService connections of both clients
        // before anything is sent or looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Bundle message = new Bundle();
        message.putString("text", System.getProperty("message"));
        // Prints what sendOrDispatch returns; the subscribers print the text they receive.
        System.out.println("sendOrDispatch: " + observables.get(0).sendOrDispatch(message));
        System.out.println("lock client found: " + lockServer.findIpcService("example-lock"));

        // Without -Ddomains, getProperty returns null and split throws a NullPointerException.
        List<String> domains = Arrays.asList(System.getProperty("domains").split(","));
        final CountDownLatch resolved = new CountDownLatch(1);
        // The immediate return value is printed first. The lambda later prints the background
        // result and releases the latch.
        System.out.println("resolveDomains: " + HttpDns.getInstance().resolveDomains(domains, domainEntryMap -> {
            System.out.println("resolveDomains callback: " + domainEntryMap);
            resolved.countDown();
        }));
        // The result of await is ignored, so after 20 seconds the run goes on even if no callback
        // has arrived.
        resolved.await(20, TimeUnit.SECONDS);
        // These lookups run after the callback, so each first IP includes the fetch whenever it
        // arrived in time.
        for (String domain : domains) {
            System.out.println("getFirstServerIp(" + domain + "): " + HttpDns.getInstance().getFirstServerIp(domain));
        }
        System.out.println("constant tables: " + ConstantTables.primaryTable.size() + ", "
                + ConstantTables.secondaryTable.size() + ", " + ConstantTables.tertiaryTable.size());
    }

    /**
     * Builds a client for the serial and attaches a listener that prints when the client connects.
     * It then sets up an ObservableServer whose "message" observable has a subscriber that prints
     * the received text. client.init is called last, after the observer and the observable are in
     * place.
     */
    private IpcClientBinder connect(final String serial) throws Exception {
        IpcClientBinder client = new IpcClientBinder(app, new SkcSerial(serial));
        IpcConnectionListener listener = () -> System.out.println(serial + " connected");
        listeners.add(listener);
        client.addObserver(listener);
        ObservableServer server = new ObservableServer(client);
        // The server is initialized before the observable is registered on it.
        server.init();
        TypedObservable<Bundle> observable = new TypedObservable<>(new ObservableServiceKey<Bundle>("message"));
        observable.addSubscriber(content -> System.out.println(serial + " received: " + content.getString("text")));
        server.register(observable);
        observables.add(observable);
        client.init();
        return client;
    }
}
