/*
 * Tests PagerActivity's CustomViewPager and its PagerAdapter. With an active session saved, the
 * pager shows the find-parking, session and account pages and opens on the session page; without
 * one, it shows the session and account pages. Robolectric draws no frames, so settle() runs each
 * scroll to its end and swipe() drags with the pager's fake-drag calls. idleUntil waits for the
 * pager's asynchronous session checks. Tracking is read from ShadowLog: events() takes the name
 * from each "Event <name> on" line and awaitEvents waits for a count, so tests clear the log
 * before the changes they measure. Starts and stops of the notification service are read from the
 * application's shadow.
 */
package io.parking.core.ui.scenes.pager

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.passportparking.mobile.parkvictoria.R
import io.parking.core.app
import io.parking.core.data.session.ActiveSessionNotificationService
import io.parking.core.deleteSession
import io.parking.core.idleUntil
import io.parking.core.saveSession
import io.parking.core.session
import io.parking.core.ui.screens.account.page.AccountPage
import io.parking.core.ui.screens.findparking.page.FindParkingPage
import io.parking.core.ui.screens.session.page.SessionPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import org.threeten.bp.OffsetDateTime

/**
 * The main pager: its pages with and without an active session, Back, tracking, the location
 * notice of the find-parking page, and the active-session notification service it starts and stops.
 */
@RunWith(RobolectricTestRunner::class)
class PagerActivityTest {

    @Test
    fun activeSessionOpensThreePagesOnTheSessionPageAndStartsTheService() {
        // Session 3 ends in an hour, so it is active when the pager reads the database.
        saveSession(session(3, OffsetDateTime.now().plusHours(1)))
        val activity = start()
        idleUntil { pager(activity).adapter?.count == 3 && pager(activity).currentItem == 1 }
        assertEquals(listOf(FindParkingPage::class.java, SessionPage::class.java, AccountPage::class.java), pages(activity))
        // The first service the app started is the notification service, and none has been
        // stopped.
        assertEquals(ActiveSessionNotificationService::class.java.name,
            shadowOf(app).nextStartedService?.component?.className)
        assertNull(shadowOf(app).nextStoppedService)
    }

    @Test
    fun withoutSessionTwoPagesAndBackReturnsToTheSessionPageThenLeaves() {
        // With no session there are two pages, and the pager starts on the session page at index
        // 0.
        val activity = start()
        idleUntil { pager(activity).adapter != null }
        assertEquals(listOf(SessionPage::class.java, AccountPage::class.java), pages(activity))
        assertEquals(0, pager(activity).currentItem)

        // Back from the account page returns to the session page, and only Back on the session
        // page finishes the activity.
        pager(activity).currentItem = 1
        activity.onBackPressed()
        idleUntil { pager(activity).currentItem == 0 }
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        idleUntil { activity.isFinishing }
    }

    @Test
    fun findParkingWithoutSessionUsesTheThreePageIndices() {
        // The model is created on the unstarted activity, so its ViewModelStore already holds this
        // instance, with find-parking on, when the activity asks for a PagerViewModel during
        // setup().
        val launch = Robolectric.buildActivity(PagerActivity::class.java, Intent(app, PagerActivity::class.java))
        // The find-parking setting on, as the app's view model would read it from its resource.
        ViewModelProvider(launch.get(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                modelClass.cast(PagerViewModel(app.db.sessionDao(), true, app.schedulerPool))!!
        }).get(PagerViewModel::class.java)
        val activity = launch.setup().get()
        val pager = pager(activity)
        // Even without a session, the find-parking setting gives three pages, with the session
        // page at index 1.
        idleUntil { pager.adapter?.count == 3 && pager.currentItem == 1 }
        settle(pager)
        // awaitEvents(0) waits for no count but still sleeps and idles, so late events from
        // opening arrive before the log is cleared.
        awaitEvents(0)
        ShadowLog.clear()

        // Index 2 is the account page, tracked as account_myaccount.
        pager.currentItem = 2
        settle(pager)
        assertEquals(listOf("account_myaccount"), awaitEvents(1))
        activity.onBackPressed()
        idleUntil { pager.currentItem == 1 }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun withSessionBackFromEitherSidePageReturnsToTheSessionPageThenLeaves() {
        val activity = startWithSession()
        // Back from the account side (2) and from the find-parking side (0) both return to index
        // 1.
        for (side in listOf(2, 0)) {
            pager(activity).currentItem = side
            activity.onBackPressed()
            idleUntil { pager(activity).currentItem == 1 }
            assertFalse(activity.isFinishing)
        }
        activity.onBackPressed()
        idleUntil { activity.isFinishing }
    }

    @Test
    fun pageChangesSendTheirTrackingEventsOnceEach() {
        val activity = startWithSession()
        val pager = pager(activity)
        // Swiping to page 2 is tracked as account_swipe, and setting page 1 directly is tracked as
        // account_exit_tap.
        swipe(pager, towards = 2)
        awaitEvents(1)
        pager.currentItem = 1
        settle(pager)
        assertEquals(listOf("account_swipe", "account_exit_tap"), awaitEvents(2))

        // The session ends: two pages, whose changes are tracked under the same names shifted by one.
        deleteSession(3)
        // Deleting session 3 makes the pager drop to two pages.
        idleUntil { pager.adapter?.count == 2 }
        // The session-end navigation waits for a database check; it ends before the next change.
        awaitEvents(0)
        settle(pager)
        ShadowLog.clear()
        // With two pages, a tap to the account page at index 1 gives account_myaccount, and a
        // swipe back to index 0 gives account_exit_swipe.
        pager.currentItem = 1
        settle(pager)
        awaitEvents(1)
        swipe(pager, towards = 0)
        assertEquals(listOf("account_myaccount", "account_exit_swipe"), awaitEvents(2))
    }

    @Test
    fun findParkingPageWithoutLocationPermissionShowsNoticeOpeningAppSettings() {
        val activity = startWithSession()
        val pager = pager(activity)
        val notice = activity.findViewById<View>(R.id.notification)
        // With the permission granted, moving to find-parking logs an event whose captured name is
        // empty, and the notice stays hidden.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        pager.currentItem = 0
        settle(pager)
        assertEquals(listOf(""), awaitEvents(1))
        assertEquals(View.GONE, notice.visibility)

        // The pager leaves page 0 first, so returning to it is a new page change that checks the
        // permission, which is now denied.
        pager.currentItem = 1
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        pager.currentItem = 0
        idleUntil { notice.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.gps_message),
            activity.findViewById<TextView>(R.id.notification_message).text.toString())
        // The notice's action opens this app's details page in the system settings and hides the
        // notice.
        activity.findViewById<View>(R.id.notification_action).performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.fromParts("package", app.packageName, null), settings.data)
        assertEquals(View.GONE, notice.visibility)
    }

    @Test
    fun sessionRunningOutStopsTheServiceAndBringsTheSessionPage() {
        // The session ends in 5 s, and nothing deletes it.
        val activity = startWithSession(end = OffsetDateTime.now().plusSeconds(5))
        val pager = pager(activity)
        pager.currentItem = 2
        settle(pager)
        assertNull(shadowOf(app).nextStoppedService)

        // No write to the sessions table: the session simply runs out.
        var stopped: Intent? = null
        // nextStoppedService removes the entry it returns, so the first non-null one is kept in
        // stopped while the wait goes on for the adapter to shrink.
        idleUntil { stopped = stopped ?: shadowOf(app).nextStoppedService; stopped != null && pager.adapter?.count == 2 }
        assertEquals(ActiveSessionNotificationService::class.java.name, stopped?.component?.className)
        settle(pager)
        // After the shrink, the current item is the session page at whatever index it now has.
        assertEquals(SessionPage::class.java, pages(activity)[pager.currentItem])
    }

    /**
     * Runs the pager's scroll to its end, as the frames a device draws meanwhile would (Robolectric
     * draws none).
     */
    private fun settle(pager: CustomViewPager) {
        // After a second of clock time the scroll's duration has passed, so the two computeScroll
        // calls take the pager to its final offset and end the scroll. idle() then runs the work
        // those calls posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        pager.computeScroll()
        pager.computeScroll()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A slow drag with the pager's own fake-drag calls, most of a page [towards] a neighbour. */
    private fun swipe(pager: CustomViewPager, towards: Int) {
        // Five steps of 14% of the width move the page by 70% in all; a negative step drags toward
        // a higher index.
        val step = pager.width * 0.14f * (if (towards > pager.currentItem) -1 else 1)
        assertTrue(pager.beginFakeDrag())
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            pager.fakeDragBy(step)
        }
        pager.endFakeDrag()
        assertEquals(towards, pager.currentItem)
        settle(pager)
    }

    /** The tracked events once [count] have come (each waits for a database check), and any more soon after. */
    private fun awaitEvents(count: Int): List<String> {
        // After count events have arrived, a further 200 ms and another idle let late events in,
        // so an extra event makes the caller's comparison fail.
        idleUntil { events().size >= count }
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        return events()
    }

    /**
     * \S* can match nothing, so an event logged without a name yields an empty string.
     */
    private fun events() = ShadowLog.getLogs().mapNotNull { Regex("^Event (\\S*) on ").find(it.msg)?.groupValues?.get(1) }

    private fun start(): PagerActivity = Robolectric.buildActivity(PagerActivity::class.java,
        Intent(app, PagerActivity::class.java)).setup().get()

    /**
     * Starts the pager over an active session, once it shows three pages on the session page and
     * has tracked that opening change; the log is then cleared.
     */
    private fun startWithSession(end: OffsetDateTime = OffsetDateTime.now().plusHours(1)): PagerActivity {
        // Session 3 ends in an hour unless the caller passes another end.
        saveSession(session(3, end))
        val activity = start()
        idleUntil { pager(activity).adapter?.count == 3 && pager(activity).currentItem == 1 }
        settle(pager(activity))
        awaitEvents(1)
        ShadowLog.clear()
        return activity
    }

    private fun pager(activity: PagerActivity) = activity.findViewById<CustomViewPager>(R.id.viewpager)!!

    /**
     * Only the class of each position's page is compared, in adapter order.
     */
    private fun pages(activity: PagerActivity): List<Class<*>> = (pager(activity).adapter as PagerAdapter).let { adapter ->
        (0 until adapter.count).map { adapter.getItem(it).javaClass }
    }
}
