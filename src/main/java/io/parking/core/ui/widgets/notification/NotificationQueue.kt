package io.parking.core.ui.widgets.notification

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.passportparking.mobile.parkvictoria.R
import java.util.LinkedList

/**
 * Shows the activity's notices one at a time in its notification bar. Its button runs the notice's
 * action, then shows the next notice.
 */
class NotificationQueue(private val activity: Activity) {

    private val queue = LinkedList<NotificationConfig>()

    fun add(message: String?) {
        queue.add(NotificationConfig.of(message))
    }

    fun enqueue(vararg notifications: NotificationConfig) {
        queue.addAll(notifications)
    }

    /** Shows the next notice; with none left, or one without a message, the bar hides. */
    fun showNext() {
        val bar = activity.findViewById<View>(R.id.notification)
        val config = queue.poll()
        val message = config?.message
        if (message == null) {
            bar.visibility = View.GONE
            return
        }
        activity.findViewById<TextView>(R.id.notification_message).text = message
        activity.findViewById<View>(R.id.notification_action).setOnClickListener {
            config.action?.invoke()
            showNext()
        }
        bar.visibility = View.VISIBLE
    }
}
