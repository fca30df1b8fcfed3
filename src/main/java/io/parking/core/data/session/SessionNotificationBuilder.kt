/*
 * SessionNotificationBuilder builds the session notifications and registers their channels.
 * SessionAlarmManager calls `createChannel` before scheduling alarms, and
 * SessionNotificationReceiver calls `build` when an alarm fires. Tapping a notification opens the
 * given activity class.
 */
package io.parking.core.data.session

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri

import androidx.core.app.NotificationCompat

import com.passportparking.mobile.parkvictoria.R

object SessionNotificationBuilder {
    fun build(context: Context, channelId: String, clazz: Class<*>, title: String, text: String, header: String, ongoing: Boolean = false): Notification {
        // Request code 0 with `FLAG_UPDATE_CURRENT` means every notification for the same activity
        // class shares one PendingIntent.
        val pendingIntent = PendingIntent.getActivity(context, 0, Intent(context, clazz), PendingIntent.FLAG_UPDATE_CURRENT)

        return NotificationCompat.Builder(context, channelId).apply {
            setContentIntent(pendingIntent)
            setContentTitle(title)
            setContentText(text)
            setSmallIcon(R.drawable.ic_status_bar_icon)
            setSubText(header)
            setOngoing(ongoing)
            // Tapping dismisses the notification even when `ongoing` is set.
            setAutoCancel(true)

            //Add notification sound if specified
            val resourceId = context.resources.getIdentifier("notification_sound", "raw", context.packageName)
            // `getIdentifier` returns 0 when no raw resource named notification_sound exists, and
            // then the channel's default sound is kept.
            if (resourceId != 0) {
                val soundUri = Uri.parse("android.resource://${context.packageName}/$resourceId")
                setSound(soundUri)
            }
        }.build()
    }

    /**
     * Needs Android O for NotificationChannel; the caller checks the version first. It returns the
     * id so the caller can pass it straight on as the channel id.
     */
    fun createChannel(context: Context, id: String, name: String): String {
        val channel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH)

        channel.apply {
            lightColor = Color.BLUE
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        return id
    }
}
