/*
 * A zone's address parts and coordinates. When not set, lat and lng default to 0.0 and the text
 * fields to null.
 */
package io.parking.core.data.zone

import com.google.gson.annotations.SerializedName

data class Location(
    var address: String? = null,
    var cc: String? = null,
    var city: String? = null,
    var country: String? = null,
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    @SerializedName("postal_code")
    var postalCode: String? = null,
    var state: String? = null
)
