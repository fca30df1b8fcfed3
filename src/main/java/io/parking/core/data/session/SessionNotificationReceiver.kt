/*
 * SessionNotificationReceiver turns a session alarm broadcast into a notification that opens
 * PagerActivity. It posts only when all four string extras written by SessionAlarmManager are
 * present; otherwise the broadcast is ignored.
 */
package io.parking.core.data.session

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationManagerCompat

import io.parking.core.ui.scenes.pager.PagerActivity

class SessionNotificationReceiver  : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val id = intent?.getStringExtra(CHANNEL_ID_KEY)
        val title = intent?.getStringExtra(TITLE_KEY)
        val text = intent?.getStringExtra(TEXT_KEY)
        val header = intent?.getStringExtra(HEADER_KEY)

        if (id != null && title != null && text != null && header != null) {
            val notification = SessionNotificationBuilder.build(context!!, id, PagerActivity::class.java, title, text, header, false)
            val manager = NotificationManagerCompat.from(context)
            // Every notification uses id 0, so a newly fired alarm replaces the one already shown.
            manager.notify(0, notification)
        }
    }

    companion object {
        /**
         * The key string differs from the constant name; sender and receiver both use this
         * constant, so they stay in step.
         */
        const val CHANNEL_ID_KEY = "WARNING_ID"
        const val TITLE_KEY = "TITLE"
        const val TEXT_KEY = "TEXT"
        const val HEADER_KEY = "HEADER"
    }
}
