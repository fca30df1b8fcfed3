/*
 * Declares the Retrofit endpoints for parking zones, each returning LiveData of ApiResponse. Both
 * id lookups use the same URL and differ only in the type the response is parsed into.
 */
package io.parking.core.data.zone

import androidx.lifecycle.LiveData
import io.parking.core.data.api.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ZoneService {

    @GET("/v1/parking/zones/{id}")
    fun getZoneAvailability(@Path("id") id: Long): LiveData<ApiResponse<ZoneAvailability>>

    @GET("/v1/parking/zones/{id}")
    fun getZoneById(@Path("id") id: Long): LiveData<ApiResponse<Zone>>

    /**
     * Retrofit leaves null query values out of the URL. Because ZoneRepository never passes
     * mapOnly, it always sends map_only=true.
     */
    @GET("/v1/parking/zones")
    fun getNearbyZones(@Query("lat") lat: Double, @Query("lng") lng: Double, @Query("distance") distance: Int? = null,
                       @Query("offset") offset: Int? = null, @Query("limit") limit: Int? = null,
                       @Query("map_only") mapOnly: Boolean? = true): LiveData<ApiResponse<List<Zone>>>

    @GET("/v1/parking/zones")
    fun getZoneByNumber(@Query("number") number: String, @Query("lat") lat: Double,
                        @Query("lng") lng: Double): LiveData<ApiResponse<List<Zone>>>

}
