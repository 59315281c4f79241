/*
 * Tests HttpDns.resolveDomains, getFirstServerIp and the fetch started by an IPC connection, all
 * against a local HTTP DNS server. In its zone, miss.test has two IPs, expired.test and
 * connect.test have one each, and black.test is blacklisted. resolveDomains answers at once from
 * the cache and later hands the background fetch result to a callback. The tests collect those
 * callback maps in the resolved queue and wait for them with fetched(). Each test gets a fresh
 * server and a fresh init, and after each test drain() waits for queued background work before the
 * server stops.
 */
package com.qiyukf.httpdns;

import static com.qiyukf.httpdns.HttpDnsTesting.drain;
import static com.qiyukf.httpdns.HttpDnsTesting.init;
import static com.qiyukf.httpdns.HttpDnsTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.qiyukf.android.extension.servicekeeper.service.ipc.client.IpcClientBinder;
import com.qiyukf.android.extension.servicekeeper.service.ipc.message.SkcSerial;
import com.qiyukf.android.extension.servicekeeper.service.ipc.server.IPCCommunicationAndroidService;
import com.qiyukf.httpdns.cache.DomainCache;
import com.qiyukf.httpdns.model.DomainEntry;
import com.qiyukf.httpdns.util.NetworkUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import dnsstub.HttpDnsStubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The queue is bounded, so resolved::add throws IllegalStateException if four callback maps
     * are waiting unread.
     */
    private final BlockingQueue<Map<String, DomainEntry>> resolved = new ArrayBlockingQueue<>(4);
    private HttpDnsStubServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpDnsTesting.startServer(folder, "10.0.0.1 miss.test expired.test connect.test\n10.0.0.2 miss.test\n");
        init(server, "black.test");
    }

    @After
    public void stopServer() throws Exception {
        drain();
        server.stop();
    }

    @Test
    public void aMissIsFetchedInTheBackgroundThenHits() throws Exception {
        assertTrue(resolve("miss.test").isEmpty());
        assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2"), fetched().get("miss.test").getIps());

        assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2"), resolve("miss.test").get("miss.test").getIps());
    }

    @Test
    public void anExpiredEntryIsFetchedAgain() throws Exception {
        cache("expired.test", 0);
        assertTrue(resolve("expired.test").isEmpty());
        assertEquals(Collections.singletonList("10.0.0.1"), fetched().get("expired.test").getIps());
    }

    @Test
    public void emptyListsEmptyNamesAndTheBlacklistAskNothing() throws Exception {
        // An empty list, an empty name and a blacklisted name must never trigger a callback.
        // drain() gives any queued work the chance to run, so a late callback would still land in
        // resolved before the final check.
        assertTrue(HttpDns.getInstance().resolveDomains(Collections.<String>emptyList(), resolved::add).isEmpty());
        assertTrue(resolve("", "black.test").isEmpty());
        drain();
        assertTrue(resolved.isEmpty());
    }

    @Test
    public void firstServerIpIsTheFirstCachedIpOfTheUrlsDomain() throws Exception {
        cache("first.test", System.currentTimeMillis());
        assertEquals("10.9.9.9", HttpDns.getInstance().getFirstServerIp("https://first.test"));
        assertNull(HttpDns.getInstance().getFirstServerIp("http://unknown.test"));
    }

    @Test
    public void aConnectingIpcClientStartsTheFetcher() throws Exception {
        cache("connect.test", System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric answers bindService for this component with the service's own binder, so the
        // client connects inside the same process.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IPCCommunicationAndroidService.class),
                Robolectric.buildService(IPCCommunicationAndroidService.class).create().get().onBind(null));
        IpcClientBinder client = new IpcClientBinder(app, new SkcSerial("httpdns"));
        client.addObserver(HttpDns.getInstance());
        client.init();
        // Idling the main looper delivers the service connection. drain() then waits for the fetch
        // that the connection queued.
        shadowOf(Looper.getMainLooper()).idle();
        drain();
        assertEquals(Collections.singletonList("10.0.0.1"), DomainCache.getInstance().getDomainEntry("connect.test").getIps());
    }

    private void cache(String domain, long fetchTime) {
        List<String> ips = new ArrayList<>(Arrays.asList("10.9.9.9", "10.9.9.8"));
        DomainCache.getInstance().put(NetworkUtil.getNetworkType(), new DomainEntry(domain, ips, 60, fetchTime));
    }

    private Map<String, DomainEntry> resolve(String... domains) {
        return HttpDns.getInstance().resolveDomains(Arrays.asList(domains), resolved::add);
    }

    /**
     * Waits up to 20 seconds for the next callback map. On timeout it returns null, and the
     * caller's get then fails with a NullPointerException.
     */
    private Map<String, DomainEntry> fetched() throws InterruptedException {
        return resolved.poll(20, TimeUnit.SECONDS);
    }
}
