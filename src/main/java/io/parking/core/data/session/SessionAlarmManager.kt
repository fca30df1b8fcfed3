/*
 * SessionAlarmManager schedules two exact wake-up alarms per session, a warning some minutes
 * before endTime and another at endTime. Each alarm broadcasts to SessionNotificationReceiver with
 * the channel id, title, text and header as extras, and the receiver turns them into a
 * notification. The warning lead time is mutable state on this singleton, so `setThreshold` only
 * affects alarms scheduled by later `updateSessionAlarms` calls.
 */
package io.parking.core.data.session

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import com.passportparking.mobile.parkvictoria.R

import io.parking.core.ui.utils.DateTimeFormatUtils
import io.parking.core.utils.ClockUtils

object SessionAlarmManager {
    /**
     * Lead time in minutes used while no threshold has been set.
     */
    private const val defaultThreshold = 10L
    /**
     * Minutes before endTime for the warning; stays null until `setThreshold` is called.
     */
    private var warningThreshold: Long? = null

    fun setThreshold(threshold: Long) {
        warningThreshold = threshold
    }

    private fun buildSessionExpirationWarningIntent(session: Session, context: Context, warningId: String): Intent {
        return Intent(context, SessionNotificationReceiver::class.java).apply {
            putExtra(SessionNotificationReceiver.CHANNEL_ID_KEY, warningId)
            putExtra(SessionNotificationReceiver.TITLE_KEY, context.getString(R.string.session_notification_title_warning, DateTimeFormatUtils.formatTime(session.endTime, context)))
            putExtra(SessionNotificationReceiver.TEXT_KEY, context.getString(R.string.session_notification_parked_in, session.zone.number))
            putExtra(SessionNotificationReceiver.HEADER_KEY, context.getString(R.string.session_notification_subtext_warning).toUpperCase())
        }
    }

    private fun buildSessionExpiredIntent(session: Session, context: Context, warningId: String): Intent =
        Intent(context, SessionNotificationReceiver::class.java).apply {
            putExtra(SessionNotificationReceiver.CHANNEL_ID_KEY, warningId)
            putExtra(SessionNotificationReceiver.TITLE_KEY, context.getString(R.string.session_notification_title_expired, DateTimeFormatUtils.formatTime(session.endTime, context)))
            putExtra(SessionNotificationReceiver.TEXT_KEY, context.getString(R.string.session_notification_parked_in, session.zone.number))
            putExtra(SessionNotificationReceiver.HEADER_KEY, context.getString(R.string.session_notification_subtext_expired).toUpperCase())
        }

    /**
     * Epoch seconds times 1000, so any sub-second part of endTime is dropped.
     */
    private fun getSessionExpirationInMillis(session: Session) = session.endTime.toEpochSecond() * 1000

    private fun getWarningTimeInMillis(session: Session): Long {
        val expirationTime = session.endTime.toEpochSecond() * 1000
        val currentTime = ClockUtils.currentTimeMillis()
        // With the default 10 and an end at 12:00, the warning time is 11:50. If it is already
        // 11:55, the check below returns now plus 30 seconds instead.
        val warningTime = expirationTime - ((warningThreshold ?: defaultThreshold) * 60 * 1000)

        // If the warning time has already passed, fire the warning shortly from now
        return if (currentTime >= warningTime) currentTime + 30 * 1000 else warningTime
    }

    /**
     * Cancels and re-schedules both alarms for the session, so calling it again after endTime
     * changes moves them. A null context does nothing.
     */
    fun updateSessionAlarms(session: Session, context: Context?) {
        if (context != null) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            // Notification channels exist only from Android O, so the channel is created and its
            // id used only there.
            val warningId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                SessionNotificationBuilder.createChannel(context, "active_session_warning", "Active session warnings")
            } else ""

            val warningIntent = buildSessionExpirationWarningIntent(session, context, warningId)
            // The session id is the request code. With `FLAG_UPDATE_CURRENT`, the same id yields
            // the same PendingIntent with refreshed extras, so `cancel` removes this session's
            // earlier warning before it is set again.
            val warningPendingIntent = PendingIntent.getBroadcast(context, session.id.toInt(), warningIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            alarmManager.cancel(warningPendingIntent)

            val expiredIntent = buildSessionExpiredIntent(session, context, warningId)
            // The negated session id is the request code here, so for a positive id the expiry
            // PendingIntent differs from the warning's and both can be pending together.
            val expiredPendingIntent = PendingIntent.getBroadcast(context, session.id.toInt() * -1, expiredIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            alarmManager.cancel(expiredPendingIntent)

            // From Android M, `setExactAndAllowWhileIdle` lets the alarms fire during Doze; older
            // versions use `setExact`. A trigger time already past fires right away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, getWarningTimeInMillis(session), warningPendingIntent)
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, getSessionExpirationInMillis(session), expiredPendingIntent)
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, getWarningTimeInMillis(session), warningPendingIntent)
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, getSessionExpirationInMillis(session), expiredPendingIntent)
            }
        }
    }
}
