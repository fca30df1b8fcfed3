/*
 * Sends a Google Pay style payload through the app's PCIPaymentRepository to the ParkingServer and
 * checks the Resource that comes back. Before sign-up the result is an authorization error, after
 * it a fresh token, and for input that is not JSON an error with no throwable. Each
 * getPCITokenAsync call runs inside runBlocking, so the test waits for its result.
 */
package io.parking.core.data.payments

import io.parking.core.app
import io.parking.core.data.Status
import io.parking.core.signUp
import io.parking.core.startServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A Google Pay payload becomes the server stand-in's payment token. */
@RunWith(RobolectricTestRunner::class)
class PCIPaymentRepositoryTest {
    /**
     * trimMargin strips the indentation and leading bar from the second line, leaving one JSON
     * document with a PAYMENT_GATEWAY tokenization token.
     */
    private val payload = """{"apiVersion": 2, "paymentMethodData": {"type": "CARD",
        |"tokenizationData": {"type": "PAYMENT_GATEWAY", "token": "gateway-token-1"}}}""".trimMargin()

    @Test
    fun payloadBecomesAPaymentTokenOrAnError() {
        val server = startServer()
        try {
            val repository = app.pciPaymentRepository
            val refused = runBlocking { repository.getPCITokenAsync(payload) }
            assertEquals(Status.ERROR, refused.status)
            assertEquals("Unauthorized", refused.error!!.message)

            signUp(server, "fay@example.com")
            val token = runBlocking { repository.getPCITokenAsync(payload) }
            assertEquals(Status.SUCCESS, token.status)
            assertTrue(token.data!!.token.startsWith("tok_"))
            // createdAt must fall within the last minute, so it is set when the token is made.
            assertTrue(System.currentTimeMillis() - token.data!!.createdAt.time < 60_000)

            val malformed = runBlocking { repository.getPCITokenAsync("{not json") }
            assertEquals(Status.ERROR, malformed.status)
            assertEquals(null, malformed.error)
        } finally {
            server.stop()
        }
    }
}
