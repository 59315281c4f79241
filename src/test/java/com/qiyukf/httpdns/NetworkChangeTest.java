/*
 * Checks what happens when the active network changes. A CONNECTIVITY_ACTION broadcast, delivered
 * on the main looper, makes HttpDns act on the new network. The first change, to WIFI, only
 * records the network: the hand-seeded WIFI entry keeps its IP and no MOBILE map appears. The
 * change back to MOBILE fetches roam.test from the server into the MOBILE map. It also stores WIFI
 * as the previous type in PreviousNetworkCache's preferences.
 */
package com.qiyukf.httpdns;

import static com.qiyukf.httpdns.HttpDnsTesting.connect;
import static com.qiyukf.httpdns.HttpDnsTesting.drain;
import static com.qiyukf.httpdns.HttpDnsTesting.init;
import static com.qiyukf.httpdns.HttpDnsTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.qiyukf.httpdns.cache.DomainCache;
import com.qiyukf.httpdns.env.history.PreviousNetworkCache;
import com.qiyukf.httpdns.model.DomainEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import dnsstub.HttpDnsStubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewNetworkFetchesTheDomainsKnownBeforeAndTheFirstOnlyRecords() throws Exception {
        HttpDnsStubServer server = startServer(folder, "10.0.0.1 roam.test\n");
        init(server);
        // The entry is seeded directly under WIFI with a fresh fetch time and 10.9.9.9. Any change
        // to its IPs could therefore only come from a fetch.
        DomainCache.getInstance().put("WIFI", new DomainEntry("roam.test",
                new ArrayList<>(Collections.singletonList("10.9.9.9")), 600, System.currentTimeMillis()));

        changeNetwork(ConnectivityManager.TYPE_WIFI, "WIFI");
        assertEquals(Collections.singletonList("10.9.9.9"), DomainCache.getNetworkDomainMap().get("WIFI").get("roam.test").getIps());
        assertNull(DomainCache.getNetworkDomainMap().get("MOBILE"));

        changeNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        // On the second change, roam.test, which is known from the WIFI map, is fetched for MOBILE
        // and gets the server's 10.0.0.1.
        assertEquals(Collections.singletonList("10.0.0.1"), DomainCache.getNetworkDomainMap().get("MOBILE").get("roam.test").getIps());
        assertEquals("WIFI", app.getSharedPreferences(PreviousNetworkCache.PREFERENCES, Context.MODE_PRIVATE)
                .getString(PreviousNetworkCache.KEY_PREVIOUS_TYPE, null));
        server.stop();
    }

    /**
     * The steps run in a fixed order. The active network is replaced first, so the receiver reads
     * the new type. The main looper is then idled, which runs the receiver. Last, drain waits for
     * any fetch the receiver queued.
     */
    private void changeNetwork(int type, String typeName) throws InterruptedException {
        connect(type, typeName);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        drain();
    }
}
