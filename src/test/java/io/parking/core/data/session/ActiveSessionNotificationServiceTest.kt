/*
 * Builds ActiveSessionNotificationService with Robolectric over sessions saved beforehand, then
 * watches its foreground notification and the AlarmManager's scheduled alarms. The service shows
 * its foreground notification at once. Once the sessions load, it fills in the title and text from
 * the expected active session and keeps them in step with later saves of that session. When no
 * session is active, or the last one runs out, it stops itself and leaves the foreground.
 */
package io.parking.core.data.session

import android.app.AlarmManager
import android.app.Notification
import android.content.Context
import io.parking.core.app
import io.parking.core.idleUntil
import io.parking.core.saveSession
import io.parking.core.session
import io.parking.core.ui.scenes.pager.PagerActivity
import io.parking.core.ui.utils.DateTimeFormatUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.OffsetDateTime

/**
 * The active-session notification: the service keeps an ongoing notification for the active
 * session and its alarms current, and stops itself when no session is active.
 */
@RunWith(RobolectricTestRunner::class)
class ActiveSessionNotificationServiceTest {

    /**
     * A getter, so each read sees the alarms scheduled so far.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms

    @Test
    fun ongoingNotificationForTheNewestActiveSessionKeptCurrent() {
        // Session 1 started an hour ago and ends in two hours. Session 2 ends in 40 minutes and is
        // the one the notification is expected to show.
        saveSession(session(1, OffsetDateTime.now().plusHours(2), start = OffsetDateTime.now().minusHours(1)))
        val newest = session(2, OffsetDateTime.now().plusMinutes(40))
        saveSession(newest)
        val service = Robolectric.buildService(ActiveSessionNotificationService::class.java).create().get()
        val shadow = shadowOf(service)
        // Started for the foreground, it is there at once, before the sessions load.
        assertEquals(1, shadow.lastForegroundNotificationId)

        val expected = "Parking until ${DateTimeFormatUtils.formatTime(newest.endTime, app)}"
        // The title changes only after the sessions load, so the test waits until it shows the
        // expected end time.
        idleUntil { shadow.lastForegroundNotification?.extras?.getString(Notification.EXTRA_TITLE) == expected }
        val notification = shadow.lastForegroundNotification
        assertEquals("Parked in zone 1001", notification.extras.getString(Notification.EXTRA_TEXT))
        assertTrue(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
        // Tapping the notification opens PagerActivity.
        assertEquals(PagerActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component?.className)
        // A warning and an expiry alarm for each active session
        assertEquals(4, alarms.size)

        // Time added to the newest session: the notification and its expiry alarm follow.
        newest.endTime = newest.endTime.plusMinutes(30)
        saveSession(newest)
        val extended = "Parking until ${DateTimeFormatUtils.formatTime(newest.endTime, app)}"
        // The title follows the new end time. The alarms stay at four, so the old expiry alarm is
        // replaced rather than added to, and one now fires at the new end in epoch milliseconds.
        idleUntil { shadow.lastForegroundNotification?.extras?.getString(Notification.EXTRA_TITLE) == extended }
        assertEquals(4, alarms.size)
        assertTrue(alarms.any { it.triggerAtTime == newest.endTime.toEpochSecond() * 1000 })
        assertFalse(shadow.isStoppedBySelf)
    }

    @Test
    fun whenTheSessionRunsOutStopsItself() {
        // The session ends in three seconds: the notification first shows it, then the service
        // stops itself once it has run out.
        saveSession(session(1, OffsetDateTime.now().plusSeconds(3)))
        val service = Robolectric.buildService(ActiveSessionNotificationService::class.java).create().get()
        idleUntil { shadowOf(service).lastForegroundNotification?.extras?.getString(Notification.EXTRA_TEXT) == "Parked in zone 1001" }
        assertFalse(shadowOf(service).isStoppedBySelf)
        idleUntil { shadowOf(service).isStoppedBySelf }
        assertTrue(shadowOf(service).isForegroundStopped)
    }

    @Test
    fun withNoActiveSessionStopsItself() {
        // The only session ended a minute ago, so the service stops and leaves no alarm scheduled.
        saveSession(session(1, OffsetDateTime.now().minusMinutes(1), start = OffsetDateTime.now().minusHours(1)))
        val service = Robolectric.buildService(ActiveSessionNotificationService::class.java).create().get()
        idleUntil { shadowOf(service).isStoppedBySelf }
        assertTrue(shadowOf(service).isForegroundStopped)
        assertEquals(0, alarms.size)
    }
}
