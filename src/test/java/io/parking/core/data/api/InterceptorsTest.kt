/*
 * Runs each header interceptor inside a real OkHttpClient against a MockWebServer and inspects the
 * request that the server recorded. call() enqueues one reply, sends one GET through a client that
 * holds only the given interceptor, and returns the recorded request, so each check sees exactly
 * what that interceptor changed. The last two tests use the ParkingServer from startServer and a
 * signed-up account instead. They follow CheckAuthorizationInterceptor through a refused token: a
 * refresh, a wait while authorization is pending, and clearing once a refresh has already
 * succeeded.
 */
package io.parking.core.data.api

import android.util.Log
import io.parking.core.app
import io.parking.core.awaitResource
import io.parking.core.data.Status
import io.parking.core.data.api.AuthorizationEventProvider.Event
import io.parking.core.data.auth.BlockingTokenRefresher
import io.parking.core.data.auth.PCIToken
import io.parking.core.data.auth.Token
import io.parking.core.signUp
import io.parking.core.startServer
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The header interceptors on real OkHttp calls, and the authorization check against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class InterceptorsTest {
    private val mockServer = MockWebServer()

    @Before
    fun startMockServer() {
        mockServer.start()
    }

    @After
    fun stopMockServer() {
        mockServer.shutdown()
    }

    /**
     * Closing the response frees the connection. takeRequest then returns the request just sent,
     * since each call enqueues and consumes exactly one reply.
     */
    private fun call(interceptor: Interceptor, path: String = "/v1/users/42", code: Int = 200): RecordedRequest {
        mockServer.enqueue(MockResponse().setResponseCode(code))
        OkHttpClient.Builder().addInterceptor(interceptor).build()
            .newCall(Request.Builder().url(mockServer.url(path)).build()).execute().close()
        return mockServer.takeRequest()
    }

    @Test
    fun bearerHeadersComeFromTheStoredTokens() {
        // Before any token is saved, none of the three interceptors adds an Authorization header.
        assertNull(call(AddAuthorizationHeaderInterceptor(app.tokenRepository)).getHeader("Authorization"))
        assertNull(call(AddAuthCodesHeaderInterceptor(app.tokenRepository)).getHeader("Authorization"))
        assertNull(call(AddPCITokenAuthHeaderInterceptor(app.pciTokenRepository)).getHeader("Authorization"))

        app.tokenRepository.save(listOf(Token("id_token", "id-1"), Token("access_token", "access-1"))).blockingAwait()
        app.pciTokenRepository.save(PCIToken("pci_access_token", "pci-1"))
        // The id token goes to AddAuthorizationHeaderInterceptor and the access token to
        // AddAuthCodesHeaderInterceptor, each as a Bearer value. The PCI token comes from its own
        // repository.
        assertEquals("Bearer id-1", call(AddAuthorizationHeaderInterceptor(app.tokenRepository)).getHeader("Authorization"))
        assertEquals("Bearer access-1", call(AddAuthCodesHeaderInterceptor(app.tokenRepository)).getHeader("Authorization"))
        assertEquals("Bearer pci-1", call(AddPCITokenAuthHeaderInterceptor(app.pciTokenRepository)).getHeader("Authorization"))
    }

    @Test
    fun globalHeadersAndErrorLogging() {
        val request = call(GlobalHeaderInterceptor(), "/v1/parking/zones?number=1001")
        // The locale parameter is appended after the query already in the URL.
        assertEquals("/v1/parking/zones?number=1001&locale=en", request.path)
        assertTrue(request.getHeader("User-Agent")!!.isNotEmpty())

        ShadowLog.clear()
        // A 200 reply logs no error. The 404 below must log exactly one ERROR entry that names the
        // method and the code.
        call(AddErrorLoggingInterceptor(), code = 200)
        assertTrue(ShadowLog.getLogs().none { it.type == Log.ERROR })
        call(AddErrorLoggingInterceptor(), code = 404)
        val logged = ShadowLog.getLogs().single { it.type == Log.ERROR }
        assertTrue(logged.msg.contains("GET") && logged.msg.contains("Response code: 404"))
        assertTrue(logged.msg.contains("java.lang.Exception: /v/users/"))
    }

    @Test
    fun aRefusedTokenIsRefreshedOnceThenCleared() {
        val server = startServer()
        try {
            signUp(server, "eve@example.com")
            val zones = app.zoneRepository

            // With a stale id token saved, the request still succeeds: the token is refreshed and
            // the call retried. This leaves REFRESH_SUCCESSFUL as the latest event and a different
            // id token stored.
            app.tokenRepository.save(listOf(Token("id_token", "stale"))).blockingAwait()
            assertEquals(Status.SUCCESS, awaitResource(zones.getZoneById(101)).status)
            assertEquals(Event.REFRESH_SUCCESSFUL, app.authEvents.latestEvent())
            assertNotEquals("stale", app.tokenClient.load("id_token").blockingGet().value)

            app.tokenRepository.save(listOf(Token("id_token", "stale"))).blockingAwait()
            // While AUTHORIZATION_PENDING is the latest event, a refused request fails without a
            // refresh, so the stale token stays stored.
            app.authEvents.push(Event.AUTHORIZATION_PENDING)
            assertEquals(Status.ERROR, awaitResource(zones.getZoneAvailability(101)).status)
            assertEquals("stale", app.tokenClient.load("id_token").blockingGet().value)

            // With REFRESH_SUCCESSFUL already the latest event, another refusal is not refreshed
            // again: the request fails, UNAUTHORIZED becomes the latest event and the access token
            // is removed.
            app.authEvents.push(Event.REFRESH_SUCCESSFUL)
            assertEquals(Status.ERROR, awaitResource(zones.getZoneAvailability(102)).status)
            assertEquals(Event.UNAUTHORIZED, app.authEvents.latestEvent())
            assertTrue(app.tokenRepository.load("access_token").isEmpty.blockingGet())
        } finally {
            server.stop()
        }
    }

    @Test
    fun theRefusedResponseIsClosedBeforeTheRetry() {
        val server = startServer()
        try {
            signUp(server, "ann@example.com")
            app.tokenRepository.save(listOf(Token("id_token", "stale"))).blockingAwait()
            // The client holds only the header and check interceptors, so the connection count
            // below reflects just the refused call and its retry.
            val client = OkHttpClient.Builder()
                .addInterceptor(AddAuthorizationHeaderInterceptor(app.tokenRepository))
                .addInterceptor(CheckAuthorizationInterceptor(app.tokenClient, app.authEvents,
                    BlockingTokenRefresher(app.tokenClient, app.authEvents)))
                .build()
            client.newCall(Request.Builder().url(server.url + "v1/parking/zones/101").build()).execute()
                .use { assertEquals(200, it.code()) }
            // Released, the refused request's connection carries the retry: none is left held.
            assertEquals(1, client.connectionPool().connectionCount())
        } finally {
            server.stop()
        }
    }
}
