/*
 * Tests ZoneRepository against the ParkingServer that startServer() starts before each test and
 * that is stopped after it, with results cached in the app's database. Each repository call is
 * read through awaitResource, and inBackground runs the direct DAO reads that check what was
 * cached. The tests cover lookups by id, nearby search with distances, availability and lookup by
 * number.
 */
package io.parking.core.data.zone

import android.location.Location
import io.parking.core.app
import io.parking.core.awaitResource
import io.parking.core.data.Status
import io.parking.core.inBackground
import io.parking.core.startServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.ParkingServer

/** ZoneRepository against the server stand-in, cached in the app's database. */
@RunWith(RobolectricTestRunner::class)
class ZoneRepositoryTest {
    private lateinit var server: ParkingServer
    /**
     * A getter, so each use reads app.zoneRepository again instead of holding one instance.
     */
    private val zones get() = app.zoneRepository

    /**
     * Toronto is the search centre for nearby zones, and Mississauga is the user position that
     * distances are measured from.
     */
    private val toronto = Location("test").apply { latitude = 43.6532; longitude = -79.3832 }
    private val mississauga = Location("test").apply { latitude = 43.589; longitude = -79.644 }

    @Before
    fun startServerStandIn() {
        server = startServer()
    }

    @After
    fun stopServerStandIn() {
        server.stop()
    }

    @Test
    fun zoneByIdIsFetchedThenServedFromTheDatabaseForOneSecond() {
        val fetched = awaitResource(zones.getZoneById(101))
        assertEquals("1001", fetched.data!!.number)
        // The cached row's updated stamp is the time of the fetch, so it is less than one second
        // old.
        assertTrue(System.currentTimeMillis() - inBackground { app.db.zoneDao().getZoneById(101)!! }.updated < 1000)

        // With the server stopped, this call can only succeed from the cache. After 1100 ms the
        // row is past one second, so the call goes to the stopped server and reports ERROR.
        server.stop()
        assertEquals("1001", awaitResource(zones.getZoneById(101)).data!!.number)
        Thread.sleep(1100)
        assertEquals(Status.ERROR, awaitResource(zones.getZoneById(101)).status)
    }

    @Test
    fun nearbyZonesGetDistancesFromTheUserAndKeepTheirFlag() {
        val nearby = awaitResource(zones.getNearbyZones(toronto, userLocation = mississauga)).data!!
        assertEquals(setOf(101L, 102L, 104L, 201L, 202L, 301L), nearby.map { it.id }.toSet())
        // Zone 201 comes out nearer than zone 101, so distances are measured from userLocation and
        // not from the search centre.
        assertTrue(nearby.single { it.id == 201L }.distance!! < nearby.single { it.id == 101L }.distance!!)
        assertTrue(nearby.all { it.nearby })

        // A later fetch by id keeps the nearby flag that the search set on zone 101. Zone 103,
        // which the search did not return, stays false.
        awaitResource(zones.getZoneById(101))
        assertTrue(inBackground { app.db.zoneDao().findByIdAsEntity(101)!! }.nearby)
        awaitResource(zones.getZoneById(103))
        assertFalse(inBackground { app.db.zoneDao().findByIdAsEntity(103)!! }.nearby)
    }

    @Test
    fun availabilityAndZonesByNumber() {
        val closed = awaitResource(zones.getZoneAvailability(104)).data!!
        assertFalse(closed.isOpen)
        assertTrue(closed.notifications!!.single().message!!.isNotEmpty())
        assertTrue(awaitResource(zones.getZoneAvailability(101)).data!!.isOpen)

        // With a user location, the zones for number 1001 are ordered nearest first (201 before
        // 101); without one, 101 comes first.
        assertEquals(listOf(201L, 101L), awaitResource(zones.getZoneByNumber("1001", mississauga)).data!!.map { it.id })
        assertEquals(listOf(101L, 201L), awaitResource(zones.getZoneByNumber("1001", null)).data!!.map { it.id })
        // Id 999 is unknown to the server, so the call ends in ERROR.
        assertEquals(Status.ERROR, awaitResource(zones.getZoneById(999)).status)
    }
}
