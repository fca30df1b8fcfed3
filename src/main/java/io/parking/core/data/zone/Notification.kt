package io.parking.core.data.zone

/**
 * A notice the server attaches to a zone's availability.
 */
data class Notification(var message: String?)
