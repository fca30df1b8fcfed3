/*
 * Holds a zone in the shape Gson reads from the server. SerializedName maps snake_case JSON keys
 * onto the camelCase fields. The nested Settings class carries the zone's feature switches as
 * plain booleans.
 */
package io.parking.core.data.zone

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * A parking zone. [updated] stamps when the row was saved; [distance] is computed on the device and
 * not stored.
 */
class Zone {
    var id: Long = 0
    var info: String? = null
    var type: String? = null
    var nearby: Boolean = false
    var name: String? = null
    var number: String? = null
    @SerializedName("operator_name")
    var operatorName: String? = null
    @SerializedName("phone_number")
    var phoneNumber: String? = null
    @SerializedName("payment_methods")
    var paymentMethods: ArrayList<String>? = null
    @SerializedName("time_zone")
    var timeZone: String? = null
    var updated: Long = 0
    /**
     * Starts as an empty Location, so callers can read coordinates without a null check.
     */
    var location: Location = Location()
    var settings: Settings? = null
    /**
     * Marks the field transient, which Gson skips when reading and writing, so no server value
     * ever fills it.
     */
    @Transient
    var distance: Float? = null

    data class Settings(
        @SerializedName("alpha_numeric_spaces_enabled")
        var alphaNumericSpacesEnabled: Boolean,
        @SerializedName("extensions_enabled")
        var extensionsEnabled: Boolean,
        @SerializedName("stop_parking_enabled")
        var stopParkingEnabled: Boolean,
        @SerializedName("sms_enabled")
        var smsEnabled: Boolean,
        @SerializedName("sms_receipts_enabled_by_default")
        var smsReceiptsEnabledByDefault: Boolean,
        @SerializedName("sms_reminders_enabled_by_default")
        var smsRemindersEnabledByDefault: Boolean,
        @SerializedName("show_in_map")
        var showInMap: Boolean,
        @SerializedName("parking_enabled")
        var parkingEnabled: Boolean
    )
}
