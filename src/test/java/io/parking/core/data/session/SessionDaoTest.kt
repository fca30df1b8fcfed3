/*
 * Stores Session rows through ParkingDb.sessionDao() on a new in-memory database and reads them
 * back through LiveData and a Flowable. The sessions use different offsets, so ordering and
 * cutoffs are shown to follow instants, not the stored text. assertSame compares read sessions
 * with the saved ones, checking Zone by number only. timeRemaining is checked on its own.
 */
package io.parking.core.data.session

import io.parking.core.data.db.ParkingDb
import io.parking.core.data.db.idle
import io.parking.core.data.db.memoryDb
import io.parking.core.data.db.observed
import io.parking.core.data.lineitem.LineItem
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.space.Space
import io.parking.core.data.vehicle.Vehicle
import io.parking.core.data.zone.Zone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset

/**
 * Sessions stored through ParkingDb.sessionDao() (SessionDao_Impl), times compared as instants
 * whatever offset they were written with, and Session.timeRemaining().
 */
@RunWith(RobolectricTestRunner::class)
class SessionDaoTest {
    /**
     * JUnit makes a new instance of the test class for each test, so each test gets an empty
     * database, closed after it.
     */
    private val db: ParkingDb = memoryDb()
    private val dao = db.sessionDao()

    @After
    fun close() = db.close()

    /**
     * Every row carries the same card, fees, space, vehicle and user. Only the id, times and total
     * vary, and the zone number is "Z" plus the id.
     */
    private fun session(id: Long, start: String, end: String, total: Float = 2.5f) = Session(
        card = Card(7), wallet = null, thirdParty = null, currency = "CAD", endTime = OffsetDateTime.parse(end),
        fees = arrayListOf(LineItem("fee", 0.35f)), id = id, space = Space(3), startTime = OffsetDateTime.parse(start),
        total = total, transactions = arrayListOf(Transaction(1, total)), user_id = 9,
        zone = Zone().apply { number = "Z$id" }, vehicle = Vehicle(4)
    )

    /** Zone has no equals of its own: compare it by number, and everything else as data. */
    private fun assertSame(expected: List<Session>, actual: List<Session?>) {
        assertEquals(expected.map { it.zone.number }, actual.map { it?.zone?.number })
        // The check above also forces the lists to the same length, since zip stops at the shorter
        // one. Reads are given the saved zone, so data equality covers the other fields.
        assertEquals(expected, actual.zip(expected) { read, saved -> read?.copy(zone = saved.zone) })
    }

    @Test
    fun savedSessionsComeBackByIdAndAsAllNewestStartFirst() {
        // By instant b starts last (09:30Z), though its text sorts first.
        val a = session(1, "2030-01-01T09:00Z", "2030-01-01T11:00Z")
        // b starts at 09:30Z and c at 08:00Z, so newest first is b, a, c.
        val b = session(2, "2030-01-01T06:30-03:00", "2030-01-01T08:00-03:00")
        val c = session(3, "2030-01-01T10:00+02:00", "2030-01-01T12:00+02:00")
        // insert returns the new row id, here 1.
        assertEquals(1L, dao.insert(a))
        dao.save(b)
        dao.insert(c)
        idle()

        assertSame(listOf(a), observed(dao.getSession(1)))
        assertSame(listOf(b, a, c), observed(dao.getSessions()).last())
        // An unknown id emits null rather than nothing.
        assertNull(observed(dao.getSession(404)).single())
    }

    @Test
    fun activeSessionsEndAfterTheGivenInstantNewestStartFirst() {
        val cutoff = OffsetDateTime.parse("2030-01-01T12:00+02:00") // 10:00Z
        val active = session(1, "2030-01-01T09:00Z", "2030-01-01T11:00Z")
        val endedEarlierByInstant = session(2, "2030-01-01T11:00+05:00", "2030-01-01T13:00+05:00") // 08:00Z
        val activeNewer = session(3, "2030-01-01T06:30-03:00", "2030-01-01T08:00-03:00") // 09:30Z to 11:00Z
        dao.insert(active, endedEarlierByInstant, activeNewer)

        // Sessions ending after 10:00Z count as active. Sessions 1 and 3 end at 11:00Z, while
        // session 2 ended at 08:00Z.
        val live = observed(dao.getActiveSessions(cutoff))
        val flow = dao.getActiveSessionsFlowable(cutoff).test()
        flow.awaitCount(1)
        assertSame(listOf(activeNewer, active), live.last())
        assertSame(listOf(activeNewer, active), flow.values().last())

        // This session ends at 10:20Z, after the cutoff, and starts latest, so it heads both lists
        // after the save.
        val newest = session(4, "2030-01-01T09:50Z", "2030-01-01T10:20Z")
        dao.save(newest)
        idle()
        // The Flowable emits a second list after the save.
        flow.awaitCount(2)
        assertSame(listOf(newest, activeNewer, active), live.last())
        assertSame(listOf(newest, activeNewer, active), flow.values().last())
        flow.dispose()
    }

    @Test
    fun expiredSessionsEndedBeforeNow() {
        val now = OffsetDateTime.now(ZoneOffset.UTC)
        fun at(time: OffsetDateTime, offset: String) = time.withOffsetSameInstant(ZoneOffset.of(offset)).toString()
        // Written at +05:00, the first one's end reads later than now's UTC text; the second's earlier.
        val endedAnHourAgo = session(1, at(now.minusHours(3), "+05:00"), at(now.minusHours(1), "+05:00"))
        val endsInAnHour = session(2, at(now.minusHours(2), "-05:00"), at(now.plusHours(1), "-05:00"))
        val endedLongAgo = session(3, at(now.minusHours(6), "Z"), at(now.minusHours(4), "Z"))
        dao.insert(endedAnHourAgo, endsInAnHour, endedLongAgo)

        // Only the two past ends count as expired, newest start first: now-3h comes before now-6h.
        assertSame(listOf(endedAnHourAgo, endedLongAgo), observed(dao.getExpiredSessions()).last())
    }

    @Test
    fun updateChangesItsRowAndCreatesNone() {
        val saved = session(1, "2030-01-01T09:00Z", "2030-01-01T10:00Z")
        dao.save(saved)
        val sessions = observed(dao.getSessions())

        val extended = saved.copy(endTime = OffsetDateTime.parse("2030-01-01T13:00+02:00"), total = 4f)
        dao.update(extended)
        // Updating id 2, which was never saved, adds no row.
        dao.update(session(2, "2030-01-01T09:00Z", "2030-01-01T10:00Z"))
        idle()
        assertSame(listOf(extended), sessions.last())
    }

    @Test
    fun deleteByEntityByIdAndAll() {
        dao.insert(
            session(1, "2030-01-01T09:00Z", "2030-01-01T10:00Z"),
            session(2, "2030-01-01T08:00Z", "2030-01-01T10:00Z"),
            session(3, "2030-01-01T07:00Z", "2030-01-01T10:00Z")
        )
        val sessions = observed(dao.getSessions())
        fun ids() = sessions.last().map { it.id }

        // The row is removed although every field but the id differs.
        dao.delete(session(1, "2031-05-05T00:00Z", "2031-05-05T01:00Z", total = 9f)) // only the id counts
        idle()
        assertEquals(listOf(2L, 3L), ids())
        dao.deleteById(3)
        idle()
        assertEquals(listOf(2L), ids())
        dao.deleteSessions()
        idle()
        assertEquals(emptyList<Long>(), ids())
    }

    @Test
    fun timeRemainingCountsSecondsUntilEndAndStopsAtZero() {
        val now = OffsetDateTime.now()
        val running = session(1, now.minusMinutes(5).toString(), now.plusMinutes(10).toString())
        val ended = session(2, now.minusMinutes(30).toString(), now.minusMinutes(1).toString())
        // Ten minutes is 600 s. The range allows for time passing, and for rounding down, between
        // building the session and the call.
        assertTrue(running.timeRemaining() in 598L..600L)
        assertEquals(0L, ended.timeRemaining())
    }
}
