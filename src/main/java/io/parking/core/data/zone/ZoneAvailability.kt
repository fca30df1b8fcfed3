package io.parking.core.data.zone

import com.google.gson.annotations.SerializedName

/**
 * Whether a zone is open now, read from the same endpoint as the zone itself.
 */
data class ZoneAvailability(
    var id: Long,
    @SerializedName("is_open")
    var isOpen: Boolean,
    var notifications: java.util.ArrayList<Notification>?,
    var updated: Long = 0
)
