/*
 * Checks two things about HttpDns.init. A null context leaves the library uninitialized. A second
 * init brings back the entries that an earlier run fetched and kept. Clearing DomainCache's
 * per-network map makes the process look new before the second init.
 */
package com.qiyukf.httpdns;

import static com.qiyukf.httpdns.HttpDnsTesting.init;
import static com.qiyukf.httpdns.HttpDnsTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qiyukf.httpdns.cache.DomainCache;
import com.qiyukf.httpdns.fetch.IpFetcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import dnsstub.HttpDnsStubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsInitTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void initLoadsTheEntriesOfAnEarlierRunAndNeedsAContext() throws Exception {
        HttpDns.getInstance().init(null, null);
        assertFalse(HttpDns.isInitialized());

        HttpDnsStubServer server = startServer(folder, "10.0.0.1 saved.test\n10.0.0.2 saved.test\n");
        init(server);
        assertTrue(HttpDns.isInitialized());
        IpFetcher.getInstance().fetch(Collections.singletonList("saved.test"));
        // Once the server is stopped, the later lookups can only be answered from what the first
        // run kept, never from a new fetch.
        server.stop();

        // A new run: nothing in memory, the database is read again.
        DomainCache.getNetworkDomainMap().clear();
        init(server);
        assertEquals("10.0.0.1", HttpDns.getInstance().getFirstServerIp("saved.test"));
        assertEquals(2, DomainCache.getInstance().getDomainEntry("saved.test").getIps().size());
    }
}
