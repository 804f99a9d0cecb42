/*
 * Exercises CacheManager's policies against a local HTTP server whose body numbers each request it
 * serves. The returned text therefore shows whether an answer came from the network or from the
 * cache, and hits counts the requests that actually reached the server.
 */
package com.tellenix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tellenix.util.CacheManager.CachePolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private String base;
    private CacheManager cache;

    @Before
    public void setUp() throws IOException {
        // Every answer differs ("v1", "v2", ...), so a cached answer can be told from a fresh one.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = ("v" + hits.incrementAndGet()).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // The nanoTime segment keeps each test's URLs apart from any cached by earlier tests or
        // runs.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + System.nanoTime();
        cache = CacheManager.getInstance(RuntimeEnvironment.getApplication());
        cache.clearCache(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void cacheFirstUsesCacheUntilPolicyIsOverriddenForOneLoad() {
        String url = base + "/prices";
        assertEquals("v1", cache.request(CachePolicy.CacheFirst, url));
        // CacheFirst with an entry already cached answers from it, so the result is still v1 and
        // no second request is made.
        assertEquals("v1", cache.load(CachePolicy.CacheFirst, url));
        // NetOnly fetches v2, and the following CacheFirst read shows that v2 replaced the cached
        // v1.
        assertEquals("v2", cache.get(CachePolicy.NetOnly, url));
        assertEquals("v2", cache.getContent(CachePolicy.CacheFirst, url));
        // The override covers one load only: the next CacheFirst request goes to the network (v3),
        // and the one after is served from the cache.
        cache.setPolicy(CachePolicy.NetFirst, url);
        assertEquals("v3", cache.request(CachePolicy.CacheFirst, url));
        assertEquals("v3", cache.request(CachePolicy.CacheFirst, url));
        assertEquals(3, hits.get());
    }

    @Test
    public void netFirstFallsBackToCacheWhenNetFailsAndNetOnlyGivesNull() {
        String url = base + "/user";
        assertEquals("v1", cache.request(CachePolicy.NetFirst, url));
        assertEquals("v2", cache.request(CachePolicy.NetFirst, url));
        server.stop(0);
        // With the server stopped, NetFirst falls back to the last cached body, v2. NetOnly gives
        // null, and so does NetFirst for a URL that was never cached.
        assertEquals("v2", cache.request(CachePolicy.NetFirst, url));
        assertNull(cache.request(CachePolicy.NetOnly, url));
        assertNull(cache.request(CachePolicy.NetFirst, base + "/never-fetched"));
    }
}
