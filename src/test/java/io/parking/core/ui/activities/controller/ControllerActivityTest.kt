/*
 * Tests ControllerActivity under Robolectric, with a ParkingServer started before each test and
 * stopped after it. start() builds the activity from an intent carrying a CONTROLLER_KEY and any
 * extras, then runs setup(). title() and details() read the two text views that the screens bind.
 * Screens that load data asynchronously are awaited with idleUntil on those views. transitions()
 * reads the pending animation ids from the activity's shadow. ResultScreen is pushed onto the
 * activity's router to check Up, Back, delivery of activity results and state restored on
 * recreation.
 */
package io.parking.core.ui.activities.controller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.bluelinelabs.conductor.RouterTransaction
import com.passportparking.mobile.parkvictoria.R
import io.parking.core.app
import io.parking.core.idleUntil
import io.parking.core.saveSession
import io.parking.core.session
import io.parking.core.startServer
import io.parking.core.ui.activities.controller.ControllerInstanceKey.*
import io.parking.core.ui.controllers.ScreenController
import io.parking.core.ui.utils.DateTimeFormatUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.OffsetDateTime
import stubserver.ParkingServer

/**
 * A screen by key: ControllerActivity opens the screen its CONTROLLER_KEY names, with the key's
 * transitions, Up and Back, and activity results for its router. Without a key it finishes with
 * the "try again" toast.
 */
@RunWith(RobolectricTestRunner::class)
class ControllerActivityTest {

    private lateinit var server: ParkingServer

    @Before
    fun startStandIn() {
        server = startServer()
    }

    @After
    fun stopStandIn() {
        server.stop()
    }

    @Test
    fun eachKeyOpensItsScreen() {
        // The end is 30 min 30 s ahead, and the detail screen shows it as 31 min left.
        val end = OffsetDateTime.now().plusMinutes(30).plusSeconds(30)
        saveSession(session(7, end))
        // Session 7 comes from the database row saved just above, and the details appear only
        // after that load, hence the wait.
        val detail = start(SESSION_DETAIL_CONTROLLER) { putExtra("SESSION_ID", 7L) }
        idleUntil { details(detail).isNotEmpty() }
        assertEquals("Zone 1001", title(detail))
        assertEquals("Ends at ${DateTimeFormatUtils.formatTime(end, app)} · 31 min left", details(detail))

        // Zone 102 comes from the server, which gives number 1002 and the name Front Street Lot.
        val create = start(CREATE_SESSION_CONTROLLER) { putExtra("ZONE_ID", 102L) }
        idleUntil { title(create).isNotEmpty() }
        assertEquals("Park in zone 1002" to "Front Street Lot", title(create) to details(create))

        // One bundle serves both payment screens. ZONE_NAME holds the rate text that appears in
        // the details line.
        val payment = Bundle().apply {
            putLong("QUOTE_ID", 55)
            putString("ZONE_NAME", "\$3.00/h")
            putString("SPACE_OR_LPN", "ABC123")
            putString("ZONE_NUMBER", "1001")
            putBoolean("ZONE_SMS_ENABLED", true)
        }
        val confirm = start(CONFIRM_PAYMENT_CONTROLLER) { putExtra("QUICK_PARK_BUNDLE_KEY", payment) }
        // This screen binds straight from the bundle, so no wait is needed.
        assertEquals("Confirm payment" to "Zone 1001 · \$3.00/h · ABC123", title(confirm) to details(confirm))
        // Adding SESSION_ID makes the same bundle an add-time bundle, and it puts session 7 in
        // that screen's title.
        payment.putLong("SESSION_ID", 7)
        val addTime = start(ADD_TIME_CONTROLLER) { putExtra("ADD_TIME_BUNDLE_KEY", payment) }
        assertEquals("Add time to session 7" to "Zone 1001 · \$3.00/h · ABC123", title(addTime) to details(addTime))

        // These screens take no arguments and only show a title string; key.name labels the
        // assertion that fails.
        mapOf(
            ACCOUNT_CONTROLLER to R.string.account_title,
            PAYMENT_CONTROLLER to R.string.payment_title,
            VEHICLES_CONTROLLER to R.string.vehicles_title,
            SUPPORT_CONTROLLER to R.string.support_title,
            RESOURCES_CONTROLLER to R.string.resources_title,
            PARKING_HISTORY_CONTROLLER to R.string.parking_history_title
        ).forEach { (key, titleId) -> assertEquals(key.name, app.getString(titleId), title(start(key))) }
    }

    @Test
    fun screensReportWhatTheirSourcesCannotFind() {
        // Session 404 is not in the database, so the screen shows the not-found string.
        val detail = start(SESSION_DETAIL_CONTROLLER) { putExtra("SESSION_ID", 404L) }
        idleUntil { details(detail).isNotEmpty() }
        assertEquals(app.getString(R.string.session_not_found), details(detail))

        // Zone 999 is unknown to the server, so the create screen shows "Zone not found" and
        // leaves its title empty.
        val create = start(CREATE_SESSION_CONTROLLER) { putExtra("ZONE_ID", 999L) }
        idleUntil { details(create).isNotEmpty() }
        assertEquals("" to "Zone not found", title(create) to details(create))
    }

    @Test
    fun transitionsFollowTheKey() {
        // Each list holds the enter and exit ids after start, then the enter and exit ids after
        // Back finishes the activity. 0 means an explicit no-animation, and -1 is what the shadow
        // reports when no transition was requested.
        val slideDown = R.anim.activity_slide_out_down
        // key -> enter and exit animations pending after start, then after Back on the last screen
        mapOf(
            SESSION_DETAIL_CONTROLLER to listOf(0, 0, 0, slideDown),
            CONFIRM_PAYMENT_CONTROLLER to listOf(0, 0, 0, slideDown),
            CREATE_SESSION_CONTROLLER to listOf(0, 0, 0, 0),
            ACCOUNT_CONTROLLER to listOf(-1, -1, -1, -1)
        ).forEach { (key, expected) ->
            val activity = start(key) { putExtra("QUICK_PARK_BUNDLE_KEY", Bundle()) }
            // These are read before Back, because the pending ids hold only the most recent
            // transition.
            val started = transitions(activity)
            activity.onBackPressed()
            // Back on the only screen finishes the activity.
            assertTrue(key.name, activity.isFinishing)
            assertEquals(key.name, expected, started + transitions(activity))
        }
    }

    @Test
    fun upAndBackPopTheRouterAndActivityResultsReachIt() {
        // The account screen is the router's root, and the pushed ResultScreen becomes the visible
        // screen above it.
        val activity = start(ACCOUNT_CONTROLLER)
        val pushed = ResultScreen()
        activity.router.pushController(RouterTransaction.with(pushed))
        assertEquals("pushed", title(activity))

        // Registration routes results with REQUEST to this controller, and callOnActivityResult
        // delivers one to the activity as a returning activity would.
        pushed.registerForActivityResult(REQUEST)
        shadowOf(activity).callOnActivityResult(REQUEST, Activity.RESULT_OK, Intent().putExtra("paid", true))
        assertEquals(Activity.RESULT_OK, pushed.resultCode)
        assertEquals(true, pushed.data?.getBooleanExtra("paid", false))

        // Up pops only the pushed screen, leaving the root alone on a back stack of size 1.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home))
        assertEquals(1, activity.router.backstackSize)
        assertEquals("Account", title(activity))

        activity.router.pushController(RouterTransaction.with(ResultScreen()))
        // The first Back pops the new screen without finishing; the second Back, on the root,
        // finishes the activity.
        activity.onBackPressed()
        assertEquals(1, activity.router.backstackSize)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun recreatingKeepsTheRestoredScreens() {
        // Keeping the controller lets recreate() save state, destroy the activity and rebuild it,
        // and the router then restores both screens.
        val launch = Robolectric.buildActivity(ControllerActivity::class.java,
            Intent(app, ControllerActivity::class.java).putExtra("CONTROLLER_KEY", ACCOUNT_CONTROLLER)).setup()
        launch.get().router.pushController(RouterTransaction.with(ResultScreen()))
        val recreated = launch.recreate().get()
        assertEquals(2, recreated.router.backstackSize)
        assertEquals("pushed", title(recreated))
    }

    @Test
    fun withoutKeyFinishesWithTryAgainToast() {
        // The intent has ZONE_ID but no CONTROLLER_KEY, so the activity finishes during setup and
        // shows the try-again toast.
        val activity = Robolectric.buildActivity(ControllerActivity::class.java,
            Intent(app, ControllerActivity::class.java).putExtra("ZONE_ID", 101L)).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(app.getString(R.string.error_try_again), ShadowToast.getTextOfLatestToast())
    }

    /** A screen pushed over the key's screen, keeping the activity result it receives. */
    class ResultScreen : ScreenController() {
        var resultCode: Int? = null
        var data: Intent? = null

        override fun bind(title: TextView, details: TextView) {
            title.text = "pushed"
        }

        /**
         * Only results for REQUEST are kept; other request codes leave both fields null.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode == REQUEST) {
                this.resultCode = resultCode
                this.data = data
            }
        }
    }

    /**
     * extras runs on the intent after the key is put, so it can add a screen's arguments.
     */
    private fun start(key: ControllerInstanceKey, extras: Intent.() -> Unit = {}): ControllerActivity {
        val intent = Intent(app, ControllerActivity::class.java).putExtra("CONTROLLER_KEY", key).apply(extras)
        return Robolectric.buildActivity(ControllerActivity::class.java, intent).setup().get()
    }

    private fun title(activity: Activity) = activity.findViewById<TextView>(R.id.title).text.toString()

    private fun details(activity: Activity) = activity.findViewById<TextView>(R.id.details).text.toString()

    private fun transitions(activity: Activity) = shadowOf(activity).let {
        listOf(it.pendingTransitionEnterAnimationResourceId, it.pendingTransitionExitAnimationResourceId)
    }

    companion object {
        /**
         * The request code shared by registration, the delivered result and ResultScreen's filter.
         */
        private const val REQUEST = 41
    }
}
