package io.parking.core.ui.widgets.notification

/**
 * A notice for [NotificationQueue]: its message, and what its button does.
 */
class NotificationConfig private constructor(val message: String?) {

    var action: (() -> Unit)? = null
        private set

    fun onAction(action: () -> Unit) {
        this.action = action
    }

    companion object {
        fun of(message: String?): NotificationConfig = NotificationConfig(message)
    }
}
