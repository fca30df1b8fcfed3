/*
 * Converts each object a session row holds to JSON text and back with one Gson. A null object is
 * stored as null, and a null column reads as null.
 */
package io.parking.core.data.db

import com.google.gson.Gson
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.space.Space
import io.parking.core.data.vehicle.Vehicle
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.zone.Zone

/**
 * The objects a session holds, stored as JSON text in its row.
 */
object SessionTypeConverter {
    /**
     * Gson is thread-safe, so one instance serves every conversion.
     */
    private val gson = Gson()

    @JvmStatic
    fun fromCard(card: Card?): String? = card?.let { gson.toJson(it) }

    /**
     * Text that is not valid JSON for a Card makes fromJson throw.
     */
    @JvmStatic
    fun cardFromJson(value: String?): Card? = value?.let { gson.fromJson(it, Card::class.java) }

    @JvmStatic
    fun fromWallet(wallet: Wallet?): String? = wallet?.let { gson.toJson(it) }

    @JvmStatic
    fun walletFromJson(value: String?): Wallet? = value?.let { gson.fromJson(it, Wallet::class.java) }

    @JvmStatic
    fun fromSpace(space: Space?): String? = space?.let { gson.toJson(it) }

    @JvmStatic
    fun spaceFromJson(value: String?): Space? = value?.let { gson.fromJson(it, Space::class.java) }

    @JvmStatic
    fun fromZone(zone: Zone?): String? = zone?.let { gson.toJson(it) }

    /**
     * The zone is stored as a copy in the session row, so later changes to the zones table do not
     * reach it.
     */
    @JvmStatic
    fun zoneFromJson(value: String?): Zone? = value?.let { gson.fromJson(it, Zone::class.java) }

    @JvmStatic
    fun fromVehicle(vehicle: Vehicle?): String? = vehicle?.let { gson.toJson(it) }

    @JvmStatic
    fun vehicleFromJson(value: String?): Vehicle? = value?.let { gson.fromJson(it, Vehicle::class.java) }
}
