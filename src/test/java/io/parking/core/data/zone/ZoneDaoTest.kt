/*
 * Tests zone storage in an in-memory ParkingDb through its zone DAO. Each test writes Zone or
 * ZoneAvailability rows, then reads them with queries wrapped in observed(). A single value is
 * read with single(), and after further writes and idle() the newest value is read with last().
 * The read queries take a latestUpdate threshold and return a row only when its updated stamp is
 * strictly greater. Zones are compared by their Gson JSON, and availabilities by their own equals.
 */
package io.parking.core.data.zone

import com.google.gson.Gson
import io.parking.core.data.db.ParkingDb
import io.parking.core.data.db.idle
import io.parking.core.data.db.memoryDb
import io.parking.core.data.db.observed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The zones' storage: zones and their availability through ParkingDb.zoneDao() (ZoneDao_Impl), the
 * freshness rule (`updated > latestUpdate`) and the nearby flags.
 */
@RunWith(RobolectricTestRunner::class)
class ZoneDaoTest {
    /**
     * Each test instance gets its own in-memory database from memoryDb(), and close() runs after
     * every test to release it.
     */
    private val db: ParkingDb = memoryDb()
    private val dao = db.zoneDao()

    @After
    fun close() = db.close()

    /**
     * Sets only the fields the queries filter on; updated defaults to 1000, so a latestUpdate of
     * 999 finds the zone and 1000 or more does not.
     */
    private fun zone(id: Long, number: String, updated: Long = 1000, nearby: Boolean = false) = Zone().apply {
        this.id = id
        this.number = number
        this.updated = updated
        this.nearby = nearby
    }

    /** Zone has no equals of its own; its JSON holds every stored field. */
    private fun assertSameZone(expected: Zone?, actual: Zone?) = assertEquals(Gson().toJson(expected), Gson().toJson(actual))

    @Test
    fun savedZoneReadsBackWithLocationAndSettings() {
        // Every optional field is set, including the nested Location and Settings, so the JSON
        // comparison covers all of their stored columns.
        val full = zone(1, "101", nearby = true).apply {
            info = "Max 2 h"
            type = "street"
            name = "King St"
            operatorName = "City"
            phoneNumber = "+1 416 555 0100"
            paymentMethods = arrayListOf("visa", "wallet")
            timeZone = "America/Toronto"
            location = Location("1 King St", "CA", "Toronto", "Canada", 43.65, -79.38, "M5H", "ON")
            settings = Zone.Settings(true, false, true, false, true, false, true, false)
        }
        // Zone 2 has a partial location and no settings, to check that a missing Settings still
        // reads back as null.
        val noSettings = zone(2, "202").apply { location = Location(lat = 1.5, lng = 2.5) }
        dao.insert(full)
        dao.insert(noSettings)

        // A latestUpdate of 0 is below both zones' updated value of 1000, so both rows are
        // returned.
        assertSameZone(full, observed(dao.findById(1, 0)).single())
        val read = observed(dao.findById(2, 0)).single()
        assertSameZone(noSettings, read)
        assertNull(read.settings)
    }

    @Test
    fun findByIdAndNumberReturnOnlyRowsUpdatedAfterLatestUpdate() {
        // Zone 1 is stamped 1000 and zone 2 is stamped 5000; only zone 1 is queried, so zone 2
        // checks that the filter on id and number holds.
        dao.insert(listOf(zone(1, "101", updated = 1000), zone(2, "202", updated = 5000)))

        // 999 < 1000, so zone 1 passes. findById yields one nullable zone and findByNumber yields
        // a list.
        assertEquals(1L, observed(dao.findById(1, 999)).single().id)
        assertEquals(listOf(1L), observed(dao.findByNumber("101", 999)).single().map { it.id })
        // These stay observed. At threshold 1000 the strict comparison excludes the row, so byId
        // first emits null and byNumber emits an empty list.
        val byId = observed(dao.findById(1, 1000))
        val byNumber = observed(dao.findByNumber("101", 1000))
        assertNull(byId.single())
        assertEquals(emptyList<Zone>(), byNumber.single())

        // Reinserting id 1 replaces the row, and its stamp of 2000 now exceeds 1000, so both open
        // queries emit it as their newest value.
        dao.insert(zone(1, "101", updated = 2000))
        idle()
        assertEquals(2000L, byId.last().updated)
        assertEquals(listOf(2000L), byNumber.last().map { it.updated })
    }

    @Test
    fun updateNearbyLeavesOnlyTheGivenZonesNearbyOrChangesNothing() {
        // Zones 1 and 2 start nearby and zone 3 does not.
        dao.insert(listOf(zone(1, "101", nearby = true), zone(2, "202", nearby = true), zone(3, "303")))
        val nearby = observed(dao.getNearbyZones())
        val all = observed(dao.getAll())
        fun nearbyIds() = nearby.last().map { it.id }.sorted()

        // Zones 1 and 2 lose the flag, 3 gains it and 4 is inserted, so the nearby ids become [3,
        // 4] and getAll's flags read false, false, true, true.
        dao.updateNearby(listOf(zone(3, "303", nearby = true), zone(4, "404", nearby = true)))
        idle()
        assertEquals(listOf(3L, 4L), nearbyIds())
        assertEquals(listOf(false, false, true, true), all.last().map { it.nearby })

        // A list that fails part-way: the flags cleared and the row written before it are rolled back.
        val failing = object : AbstractList<Zone>() {
            override val size = 2
            // Index 0 yields a valid zone and index 1 throws, so the exception is raised while the
            // DAO iterates the list.
            override fun get(index: Int): Zone = if (index == 0) zone(1, "101", nearby = true) else error("lost")
        }
        assertThrows(IllegalStateException::class.java) { dao.updateNearby(failing) }
        idle()
        // The result is still [3, 4]: nothing from the failed call remains.
        assertEquals(listOf(3L, 4L), nearbyIds())
    }

    @Test
    fun availabilityRoundTripsOnlyWhenUpdatedAfterLatestUpdate() {
        // Zone 7 carries one notification and zone 8 a null list, so both shapes of the
        // notifications column are read back.
        val open = ZoneAvailability(7, true, arrayListOf(Notification("Closed on Sunday")), updated = 500)
        val closed = ZoneAvailability(8, false, null, updated = 600)
        dao.insert(open)
        dao.insert(closed)

        // 499 < 500, so zone 7 passes.
        assertEquals(open, observed(dao.getZoneAvailability(7, 499)).single())
        assertEquals(closed, observed(dao.getZoneAvailability(8, 0)).single())
        // 500 is not greater than 500, so no availability is returned.
        assertNull(observed(dao.getZoneAvailability(7, 500)).single())
    }
}
