/*
 * Repository that serves zone data to the UI as LiveData of Resource, built from anonymous
 * NetworkBoundResource or NetworkUnboundResource objects. Single-zone and availability lookups
 * read the ZoneDao cache and only call ZoneService when nothing comes back, while zone-number
 * search goes to the network alone. Nearby-zone searches always refetch, mark the returned zones
 * as nearby and stamp them. getZoneById later copies that stored nearby flag onto a refreshed
 * zone.
 */
package io.parking.core.data.zone

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import io.parking.core.data.AppExecutors
import io.parking.core.data.CachePolicy
import io.parking.core.data.NetworkBoundResource
import io.parking.core.data.NetworkUnboundResource
import io.parking.core.data.Resource
import io.parking.core.data.api.ApiResponse
import io.parking.core.data.getDistinct

class ZoneRepository(val appExecutors: AppExecutors,
                     val zoneDao: ZoneDao,
                     val zoneService: ZoneService) {

    /**
     * Sent as the distance query value when the caller of getNearbyZones does not supply one.
     */
    private val defaultRadius = 26400

    fun getZoneById(id: Long): LiveData<Resource<Zone>> {
        return object : NetworkBoundResource<Zone, Zone>(appExecutors, CachePolicy.SECOND) {
            override fun loadFromDb(): LiveData<Zone> {
                // The DAO gets the cache policy's minimum valid time alongside the id, and
                // saveCallResult stamps updated so that saved rows carry a time to compare
                // against.
                return zoneDao.findById(id, cachePolicy.minValidTime())
            }

            override fun shouldFetch(data: Zone?): Boolean {
                // The network is called only when the DAO returns no row.
                return data == null
            }

            override fun createCall(): LiveData<ApiResponse<Zone>> {
                return zoneService.getZoneById(id)
            }

            override fun saveCallResult(item: Zone) {
                val entity: Zone? = zoneDao.findByIdAsEntity(id)
                // Copies the stored nearby flag onto the fresh zone, so that refreshing one zone
                // does not reset a flag that getNearbyZones set.
                entity?.let { item.nearby = it.nearby }
                item.updated = System.currentTimeMillis()
                zoneDao.insert(item)

            }
        }.asLiveData().getDistinct()
    }

    fun getZoneAvailability(id: Long): LiveData<Resource<ZoneAvailability>> {
        return object : NetworkBoundResource<ZoneAvailability, ZoneAvailability>(appExecutors, CachePolicy.MINUTE) {
            override fun loadFromDb(): LiveData<ZoneAvailability> {
                return zoneDao.getZoneAvailability(id, cachePolicy.minValidTime()).getDistinct()
            }

            override fun shouldFetch(data: ZoneAvailability?): Boolean {
                return data == null
            }

            override fun createCall(): LiveData<ApiResponse<ZoneAvailability>> {
                return zoneService.getZoneAvailability(id)
            }

            override fun saveCallResult(item: ZoneAvailability) {
                item.updated = System.currentTimeMillis()
                zoneDao.insert(item)
            }
        }.asLiveData()
    }

    fun getZoneByNumber(zoneNumber: String, location: Location?): LiveData<Resource<List<Zone>>> {
        return object : NetworkUnboundResource<List<Zone>>(appExecutors) {

            override fun createCall(): LiveData<ApiResponse<List<Zone>>> {
                // A null location sends 0.0 for both latitude and longitude.
                return zoneService.getZoneByNumber(zoneNumber, location?.latitude ?: 0.0, location?.longitude ?: 0.0)
            }
        }.asLiveData().getDistinct()
    }

    fun getNearbyZones(searchLocation: Location, userLocation: Location = searchLocation, distance: Int? = defaultRadius, limit: Int? = null,
                       offset: Int? = null): LiveData<Resource<List<Zone>>> {
        return object : NetworkBoundResource<List<Zone>, List<Zone>>(appExecutors) {
            override fun loadFromDb(): LiveData<List<Zone>> {
                return Transformations.map(zoneDao.getNearbyZones()) { list ->
                    list?.map {
                        val result = FloatArray(1)
                        // Distance is measured from userLocation, not searchLocation, and
                        // distanceBetween writes metres into result[0]. Each zone object is
                        // mutated in place and then returned.
                        Location.distanceBetween(userLocation.latitude, userLocation.longitude, it.location.lat, it.location.lng, result)
                        it.distance = result[0]
                        it
                    }
                }
            }

            override fun shouldFetch(data: List<Zone>?): Boolean {
                // Always refetches, even when cached nearby zones exist.
                return true
            }

            override fun createCall(): LiveData<ApiResponse<List<Zone>>> {
                // Offset and limit are passed by position in the order the service declares them,
                // which is distance, offset and then limit.
                return zoneService.getNearbyZones(searchLocation.latitude, searchLocation.longitude, distance, offset, limit)
            }

            override fun saveCallResult(item: List<Zone>) {
                item.forEach {
                    it.nearby = true
                    it.updated = System.currentTimeMillis()
                }
                zoneDao.updateNearby(item)
            }
        }.asLiveData()
    }
}
