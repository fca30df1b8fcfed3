package io.parking.core.data.zone

import androidx.lifecycle.LiveData

/**
 * Zones and their availability. Reads that take `latestUpdate` return only rows stamped after it.
 */
abstract class ZoneDao {
    abstract fun insert(zones: List<Zone>)

    abstract fun insert(zone: Zone)

    abstract fun insert(zoneAvailability: ZoneAvailability)

    abstract fun deleteAllZones()

    abstract fun clearNearbyZones()

    /** The given zones become the only nearby ones. */
    open fun updateNearby(zones: List<Zone>) {
        clearNearbyZones()
        insert(zones)
    }

    abstract fun findByNumber(query: String, latestUpdate: Long): LiveData<List<Zone>>

    abstract fun getAll(): LiveData<List<Zone>>

    abstract fun getNearbyZones(): LiveData<List<Zone>>

    abstract fun findById(zoneId: Long, latestUpdate: Long): LiveData<Zone>

    abstract fun findByIdAsEntity(zoneId: Long): Zone?

    abstract fun getZoneAvailability(zoneId: Long, latestUpdate: Long): LiveData<ZoneAvailability>

    abstract fun getZoneById(id: Long): Zone?
}
