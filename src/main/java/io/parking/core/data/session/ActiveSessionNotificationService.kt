/*
 * Runs as a foreground service. onCreate shows a placeholder notification, then subscribes to the
 * active sessions on the main thread. Each non-empty list rewrites the same notification id with
 * the first session's end time and zone, and refreshes the alarms of every session. An empty list
 * takes the service out of the foreground and stops it. onDestroy disposes the subscription.
 */
package io.parking.core.data.session

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.passportparking.mobile.parkvictoria.R
import io.parking.core.ParkingApplication
import io.parking.core.ui.scenes.pager.PagerActivity
import io.parking.core.ui.utils.DateTimeFormatUtils
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Keeps an ongoing notification for the active session and its alarms current; stops when no
 * session is active.
 */
class ActiveSessionNotificationService : Service() {

    private var subscription: Disposable? = null

    /**
     * Built on first use. Below Android O there are no notification channels, so the id is an
     * empty string.
     */
    private val channelId by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SessionNotificationBuilder.createChannel(this, "active_session", "Active session")
        } else ""
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // A service started for the foreground must enter it at once, before the sessions load.
        startForeground(NOTIFICATION_ID, notification(getString(R.string.app_name), ""))
        val app = application as ParkingApplication
        subscription = app.db.sessionDao().watchActiveSessions()
            .observeOn(app.schedulerPool.mainThread)
            .subscribe({ sessions -> onSessions(sessions) }, { Timber.e(it, "Could not read the active sessions") })
    }

    private fun onSessions(sessions: List<Session>) {
        // Only the first session in the list is shown, but every session still gets its alarms
        // below.
        val session = sessions.firstOrNull()
        if (session == null) {
            stopForeground(true)
            stopSelf()
            return
        }
        // Calling startForeground again with the same id replaces the placeholder notification in
        // place.
        startForeground(NOTIFICATION_ID, notification(
            getString(R.string.session_notification_title_active, DateTimeFormatUtils.formatTime(session.endTime, this)),
            getString(R.string.session_notification_parked_in, session.zone.number)))
        sessions.forEach { SessionAlarmManager.updateSessionAlarms(it, this) }
    }

    private fun notification(title: String, text: String) = SessionNotificationBuilder.build(
        this,
        channelId,
        PagerActivity::class.java,
        title,
        text,
        getString(R.string.session_notification_subtext_active),
        ongoing = true
    )

    override fun onDestroy() {
        // Ends the DAO stream, so no later emission reaches the destroyed service.
        subscription?.dispose()
        super.onDestroy()
    }

    companion object {
        private const val NOTIFICATION_ID = 1
    }
}
