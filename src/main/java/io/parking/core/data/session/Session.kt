package io.parking.core.data.session

import com.google.gson.annotations.SerializedName

import io.parking.core.data.lineitem.LineItem
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.space.Space
import io.parking.core.data.vehicle.Vehicle
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.zone.Zone

import java.util.ArrayList

import org.threeten.bp.OffsetDateTime

/**
 * endTime and startTime default to the moment the object is built, so a Session made without them
 * ends as it starts. The annotated fields map to snake_case JSON names.
 */
data class Session(
    var card: Card?,
    var wallet: Wallet?,
    @SerializedName("third_party")
    var thirdParty: String?,
    var currency: String,
    @SerializedName("end_time")
    var endTime: OffsetDateTime = OffsetDateTime.now(),
    var fees: ArrayList<LineItem> = ArrayList(),
    var id: Long = 0,
    var space: Space?,
    @SerializedName("start_time")
    var startTime: OffsetDateTime = OffsetDateTime.now(),
    var total: Float,
    @SerializedName("transactions")
    var transactions: ArrayList<Transaction>?,
    var user_id: Long,
    var zone: Zone,
    var vehicle: Vehicle?
)
