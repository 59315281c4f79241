/*
 * Shared setup for the HttpDns tests. It writes a zone to a temporary file and starts a server
 * that reads it. It then marks the device as connected to a typed network and initializes HttpDns
 * against the server's URL, with an optional blacklist. drain() queues a no-op on TaskExecutor and
 * blocks until that task has run; the tests use this to wait for earlier background work.
 */
package com.qiyukf.httpdns;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qiyukf.httpdns.core.HttpDnsConfig;
import com.qiyukf.httpdns.core.TaskExecutor;

import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dnsstub.HttpDnsStubServer;

/**
 * Starts the HTTP DNS stand-in on loopback, points HttpDns at it on a mobile network and waits for its background work.
 */
public final class HttpDnsTesting {

    static HttpDnsStubServer startServer(TemporaryFolder folder, String zone) throws Exception {
        File zoneFile = folder.newFile();
        Files.write(zoneFile.toPath(), zone.getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port, and getUrl later reports that port.
        return new HttpDnsStubServer(zoneFile.toPath(), 0);
    }

    static void init(HttpDnsStubServer server, String... blackList) {
        // The network is set before init, so HttpDns starts out on a connected network with the
        // type name MOBILE.
        connect(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        // Only the server URL and the blacklisted names vary here; the last set is always empty.
        HttpDns.getInstance().init(RuntimeEnvironment.getApplication(), new HttpDnsConfig(null, true, true,
                server.getUrl(), new HashSet<>(Arrays.asList(blackList)), Collections.<String>emptySet()));
    }

    /**
     * The device's network: Robolectric's own active network has no type name.
     */
    public static void connect(int type, String typeName) {
        // ShadowNetworkInfo.newInstance takes no type name, so the name is written into the
        // mTypeName field by reflection.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(network, "mTypeName", typeName);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
    }

    static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(done::countDown);
        // If the task has not run within 20 seconds, the test fails instead of hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }
}
