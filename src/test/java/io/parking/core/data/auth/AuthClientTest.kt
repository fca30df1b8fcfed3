/*
 * Exercises AuthClient, taken from the app's wiring, against a fresh ParkingServer in each test.
 * The tests go through the sign-up, code request, confirm, authenticate, reset and create steps.
 * They read the results from isLoggedIn(), the latest authorization event, shared preferences,
 * Helpshift's current user and the codes the server recorded for each address. await() on an
 * authentication call yields null on success and the error otherwise, so failures are compared by
 * type, message and status. validate is checked on its own, without the server.
 */
package io.parking.core.data.auth

import android.content.Context
import com.helpshift.Helpshift
import io.parking.core.app
import io.parking.core.await
import io.parking.core.awaitResource
import io.parking.core.data.Status
import io.parking.core.data.api.AuthorizationEventProvider.Event
import io.parking.core.idleUntil
import io.parking.core.signUp
import io.parking.core.startServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.ParkingServer

/** AuthClient against the server stand-in, through the app's own wiring. */
@RunWith(RobolectricTestRunner::class)
class AuthClientTest {
    private lateinit var server: ParkingServer
    /**
     * A getter, so each use reads app.authClient afresh.
     */
    private val auth get() = app.authClient

    @Before
    fun startServerStandIn() {
        server = startServer()
    }

    @After
    fun stopServerStandIn() {
        server.stop()
    }

    /**
     * Takes the first value that isLoggedIn() emits, blocking until there is one.
     */
    private fun isLoggedIn() = auth.isLoggedIn().blockingFirst()

    private fun preferences(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    @Test
    fun signUpSignInAndOut() {
        assertFalse(isLoggedIn())
        signUp(server, "ann@example.com")
        assertTrue(isLoggedIn())
        assertEquals(Event.AUTHORIZATION_COMPLETE, app.authEvents.latestEvent())
        // After sign-up, the "user" preferences hold the account under the "user" key, and the
        // terms flags record acceptance.
        assertTrue(preferences("user").getString("user", "")!!.contains("ann@example.com"))
        assertEquals("1", Helpshift.currentUser())
        assertTrue(preferences("user_settings").getBoolean("terms_updated_1", false))
        assertTrue(preferences("terms_and_conditions").getBoolean("all_documents_accepted", false))

        auth.logout()
        idleUntil { app.authEvents.latestEvent() == Event.UNAUTHORIZED }
        assertFalse(isLoggedIn())
        // Logout clears Helpshift's user as well as the login state. The wait for UNAUTHORIZED
        // above is needed before these checks hold.
        assertNull(Helpshift.currentUser())

        // Signing back in takes an initial-token request followed by authenticate with the PIN
        // "1234", which the signed-up account accepts.
        awaitResource(auth.requestInitialToken(AuthService.Method.EMAIL, "ann@example.com"))
        assertNull(auth.authenticate(AuthService.Method.EMAIL, "ann@example.com", "1234", null).await())
        assertTrue(isLoggedIn())
        assertEquals(Event.AUTHORIZATION_COMPLETE, app.authEvents.latestEvent())
    }

    @Test
    fun codesGoByEmailSmsAndVoice() {
        assertEquals(Status.SUCCESS, awaitResource(auth.requestInitialToken(AuthService.Method.PHONE, "+15550100")).status)
        // A phone number's initial code goes by SMS. requestCode with VOICE then sends the next
        // code to the same number by voice.
        assertEquals("sms", server.lastCode("+15550100").channel)
        assertEquals(Status.SUCCESS, awaitResource(auth.requestCode(AuthService.Method.VOICE, "+15550100")).status)
        assertEquals("voice", server.lastCode("+15550100").channel)
        assertEquals(Status.SUCCESS, awaitResource(auth.requestCode(AuthService.Method.EMAIL, "bob@example.com")).status)
        assertEquals("email", server.lastCode("bob@example.com").channel)

        // Any string other than the recorded code gives the "Invalid code" error.
        val wrong = awaitResource(auth.confirm(AuthService.Method.EMAIL, "bob@example.com", "000000x"))
        assertEquals(Status.ERROR, wrong.status)
        assertEquals("Invalid code", wrong.message)
        // The correct code yields a temporary login code, which later steps pass to resetPin and
        // createUser.
        val right = awaitResource(auth.confirm(AuthService.Method.PHONE, "+15550100", server.lastCode("+15550100").code))
        assertTrue(right.data!!.temporaryLoginCode.isNotEmpty())
    }

    @Test
    fun failuresAreMapped() {
        signUp(server, "cy@example.com")
        auth.logout()
        idleUntil { app.authEvents.latestEvent() == Event.UNAUTHORIZED }
        awaitResource(auth.requestInitialToken(AuthService.Method.EMAIL, "cy@example.com"))

        // The account was signed out first, so these failures are checked without a current
        // session.
        val wrongPin = auth.authenticate(AuthService.Method.EMAIL, "cy@example.com", "9999", null).await()
        assertTrue(wrongPin is WrongCredentialException)
        assertEquals("Invalid PIN", wrongPin!!.message)
        val noAccount = auth.authenticate(AuthService.Method.EMAIL, "nobody@example.com", "1234", null).await()
        assertEquals("Failed to retrieve account information for parker", noAccount!!.message)
        // An empty PIN sent with a temporary code fails with "pinNotAvailable".
        val noPin = auth.authenticate(AuthService.Method.EMAIL, "cy@example.com", "", "temporary").await()
        assertEquals("pinNotAvailable", noPin!!.message)

        awaitResource(auth.requestCode(AuthService.Method.EMAIL, "dee@example.com"))
        val code = server.lastCode("dee@example.com").code
        val temporary = awaitResource(auth.confirm(AuthService.Method.EMAIL, "dee@example.com", code)).data!!.temporaryLoginCode
        // dee has confirmed a code but has no account, and the refusal of resetPin is mapped to
        // CANNOT_RESET carrying status 409.
        val reset = auth.resetPin(AuthService.Method.EMAIL, "dee@example.com", "4321", temporary).await()
        assertEquals(AuthException.Reason.CANNOT_RESET, (reset as AuthException).reason)
        assertEquals(409, reset.status)

        awaitResource(auth.requestCode(AuthService.Method.EMAIL, "cy@example.com"))
        val again = awaitResource(auth.confirm(AuthService.Method.EMAIL, "cy@example.com", server.lastCode("cy@example.com").code))
        // Creating an account that already exists fails with WrongCredentialException and does not
        // sign the user in. Resetting the PIN with the same temporary code does sign them in.
        val exists = auth.createUser(AuthService.Method.EMAIL, "cy@example.com", "1234", again.data!!.temporaryLoginCode).await()
        assertEquals("Account already exists", (exists as WrongCredentialException).message)
        assertFalse(isLoggedIn())

        assertNull(auth.resetPin(AuthService.Method.EMAIL, "cy@example.com", "5678", again.data!!.temporaryLoginCode).await())
        assertTrue(isLoggedIn())
    }

    @Test
    fun aSignedInUsersRefusedSignInCallKeepsThemSignedIn() {
        signUp(server, "fay@example.com")
        // A refused authenticate while signed in leaves both the login state and the
        // AUTHORIZATION_COMPLETE event as they were.
        val wrongPin = auth.authenticate(AuthService.Method.EMAIL, "fay@example.com", "9999", null).await()
        assertEquals("Invalid PIN", wrongPin!!.message)
        assertTrue(isLoggedIn())
        assertEquals(Event.AUTHORIZATION_COMPLETE, app.authEvents.latestEvent())
    }

    @Test
    fun validateChecksTheConfirmationBeforeTheLength() {
        assertTrue(runCatching { AuthClient.validate("1234", "1235", 4) }.exceptionOrNull() is MismatchedInputException)
        // Both values are too short, yet the mismatch is the error reported, so the confirmation
        // is compared before the length.
        assertTrue(runCatching { AuthClient.validate("123", "12", 4) }.exceptionOrNull() is MismatchedInputException)
        // With no confirmation only the length is checked, and the exception carries the required
        // length.
        assertEquals(4, (runCatching { AuthClient.validate("123", length = 4) }.exceptionOrNull() as InvalidInputException).length)
        AuthClient.validate("1234", "1234", 4)
    }
}
