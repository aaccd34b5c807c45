/*
 * Runs GeoIpHandler.fetchUserGeo with a MockWebServer set as the JVM's HTTP proxy, so the app's
 * plain-http call to the geo service reaches the mock. Each test queues replies, waits on a latch
 * the listener counts down, then checks how many requests came, what is stored under geo_response
 * and that the listener heard once.
 */
package com.pelvinia.giveaways.network

import com.pelvinia.giveaways.AppTest
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class GeoIpHandlerTest : AppTest() {

    private val proxy = MockWebServer()
    private val heard = AtomicInteger()
    private val finished = CountDownLatch(1)
    private val listener = object : GeoIpHandlerListener {
        override fun onGeoHandlingFinished() {
            heard.incrementAndGet()
            finished.countDown()
        }
    }

    @Before
    fun pointAppAtProxy() {
        proxy.start()
        // These properties route plain-http requests through the mock, which therefore sees the
        // full URL in its request line.
        System.setProperty("http.proxyHost", proxy.hostName)
        System.setProperty("http.proxyPort", proxy.port.toString())
    }

    @After
    fun stopProxy() {
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        proxy.shutdown()
    }

    private fun fetch() = GeoIpHandler(RuntimeEnvironment.getApplication(), listener).fetchUserGeo()

    private fun storedGeo() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("giveaways", 0).getString("geo_response", null)

    @Test
    fun storesGeoJsonAndTellsListener() {
        proxy.enqueue(MockResponse().setBody("{\"status\":\"success\"}"))

        fetch()

        assertTrue(finished.await(5, TimeUnit.SECONDS))
        assertEquals("GET http://ip-api.com/json HTTP/1.1", proxy.takeRequest().requestLine)
        assertEquals("{\"status\":\"success\"}", storedGeo())
        assertEquals(1, heard.get())
    }

    @Test
    fun failuresAreRetriedThreeTimesThenListenerHearsOnce() {
        // Four failures are queued but three requests must arrive: the handler stops after three
        // attempts in all, still tells the listener once and stores nothing.
        repeat(4) { proxy.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)) }

        fetch()

        assertTrue(finished.await(10, TimeUnit.SECONDS))
        assertEquals(3, proxy.requestCount)
        assertEquals(1, heard.get())
        assertNull(storedGeo())
    }

    @Test
    fun non2xxIsRetriedThenStored() {
        // A 500 counts as a failure and is tried again; the body of the next, successful reply is
        // stored unchanged.
        proxy.enqueue(MockResponse().setResponseCode(500))
        proxy.enqueue(MockResponse().setBody("{}"))

        fetch()

        assertTrue(finished.await(5, TimeUnit.SECONDS))
        assertEquals(2, proxy.requestCount)
        assertEquals(1, heard.get())
        assertEquals("{}", storedGeo())
    }
}
