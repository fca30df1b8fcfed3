/*
 * Schedules a session's alarms with SessionAlarmManager, reads them back from Robolectric's
 * AlarmManager shadow, and feeds each alarm's saved Intent to SessionNotificationReceiver as the
 * system would. Warnings fire a threshold before the end, ten minutes by default, and expiry fires
 * at the end. Both are RTC_WAKEUP alarms allowed while idle. The receiver posts a notification on
 * one channel that opens PagerActivity. It posts nothing when the intent or any needed extra is
 * missing. setThreshold changes process-wide state, so the test that calls it restores that state.
 */
package io.parking.core.data.session

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import io.parking.core.app
import io.parking.core.session
import io.parking.core.ui.scenes.pager.PagerActivity
import io.parking.core.ui.utils.DateTimeFormatUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm
import org.threeten.bp.OffsetDateTime

/**
 * Session alarms: SessionAlarmManager schedules a session's warning and expiry alarms, and
 * SessionNotificationReceiver turns each into a notification that opens the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class SessionAlarmManagerTest {

    private val alarmManager get() = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val notificationManager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun warningAndExpiryAlarmsPostNotificationsOpeningThePager() {
        val session = session(7, OffsetDateTime.now().plusHours(1))
        // The end time in epoch milliseconds. With the default ten-minute threshold, the warning
        // is expected at end - 600_000.
        val end = session.endTime.toEpochSecond() * 1000
        SessionAlarmManager.updateSessionAlarms(session, app)

        val (warning, expiry) = alarms()
        assertEquals(listOf(end - 10 * 60_000, end), listOf(warning.triggerAtTime, expiry.triggerAtTime))
        listOf(warning, expiry).forEach {
            assertEquals(AlarmManager.RTC_WAKEUP, it.type)
            assertTrue(it.allowWhileIdle)
        }

        val time = DateTimeFormatUtils.formatTime(session.endTime, app)
        // Delivering the warning alarm's own Intent checks the extras that the manager put on it,
        // not values made by the test.
        SessionNotificationReceiver().onReceive(app, intentOf(warning))
        assertNotification("Your parking session ends at $time", "ENDING SOON")
        // There is still one notification afterwards: the expiry notification replaces the warning
        // rather than adding a second.
        SessionNotificationReceiver().onReceive(app, intentOf(expiry))
        assertNotification("Your parking session ended at $time", "EXPIRED")
    }

    @Test
    fun thresholdLateWarningAndRepeatedCalls() {
        val session = session(7, OffsetDateTime.now().plusHours(1))
        val end = session.endTime.toEpochSecond() * 1000
        try {
            SessionAlarmManager.setThreshold(25)
            SessionAlarmManager.updateSessionAlarms(session, app)
            // With a 25-minute threshold, the warning moves to end - 1_500_000 ms.
            assertEquals(listOf(end - 25 * 60_000, end), alarms().map { it.triggerAtTime })
        } finally {
            // The manager is a process-wide object: give later tests its default back.
            SessionAlarmManager::class.java.getDeclaredField("warningThreshold").apply { isAccessible = true }.set(null, null)
        }

        // Five minutes left, less than the threshold: the warning comes about 30 s from now, and
        // this second call replaces the alarms of the first.
        session.endTime = OffsetDateTime.now().plusMinutes(5).withNano(0)
        val before = System.currentTimeMillis()
        // Recording the clock on both sides bounds when the 30-second warning could have been
        // computed.
        SessionAlarmManager.updateSessionAlarms(session, app)
        val after = System.currentTimeMillis()
        val (warning, expiry) = alarms()
        assertTrue(warning.triggerAtTime in before + 30_000..after + 30_000)
        // withNano(0) above makes the end a whole second, so epoch seconds times 1000 equals the
        // alarm time exactly.
        assertEquals(session.endTime.toEpochSecond() * 1000, expiry.triggerAtTime)
    }

    @Test
    fun receiverPostsNothingForAnIncompleteIntent() {
        SessionAlarmManager.updateSessionAlarms(session(7, OffsetDateTime.now().plusHours(1)), app)
        val complete = intentOf(alarms()[0])
        val keys = listOf(SessionNotificationReceiver.CHANNEL_ID_KEY, SessionNotificationReceiver.TITLE_KEY,
            SessionNotificationReceiver.TEXT_KEY, SessionNotificationReceiver.HEADER_KEY)
        // Each removal starts from a fresh copy of the complete intent, so every case lacks
        // exactly one extra.
        keys.forEach { missing -> SessionNotificationReceiver().onReceive(app, Intent(complete).apply { removeExtra(missing) }) }
        // A null intent is also ignored, without a crash.
        SessionNotificationReceiver().onReceive(app, null)
        assertEquals(0, shadowOf(notificationManager).size())
    }

    /** The scheduled alarms, earliest first; there must be exactly two. */
    private fun alarms(): List<ScheduledAlarm> =
        shadowOf(alarmManager).scheduledAlarms.sortedBy { it.triggerAtTime }.also { assertEquals(2, it.size) }

    /**
     * The Intent inside the alarm's PendingIntent, as the receiver would get it.
     */
    private fun intentOf(alarm: ScheduledAlarm): Intent = shadowOf(alarm.operation).savedIntent

    private fun assertNotification(title: String, header: String) {
        // Exactly one notification must be posted.
        assertEquals(1, shadowOf(notificationManager).size())
        val notification = shadowOf(notificationManager).getNotification(0)
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Parked in zone 1001", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(header, notification.extras.getString(Notification.EXTRA_SUB_TEXT))
        assertEquals("active_session_warning", notification.channelId)
        val opens = shadowOf(notification.contentIntent)
        assertTrue(opens.isActivity)
        assertEquals(PagerActivity::class.java.name, opens.savedIntent.component?.className)
    }
}
