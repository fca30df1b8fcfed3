/*
 * Declares the Room database of sessions, zones and zone availability at schema version 1, with
 * one DAO for sessions and one for zones.
 */
package io.parking.core.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import io.parking.core.data.session.Session
import io.parking.core.data.session.SessionDao
import io.parking.core.data.zone.Zone
import io.parking.core.data.zone.ZoneAvailability
import io.parking.core.data.zone.ZoneDao

/**
 * The app's database. Room finds its implementation, [ParkingDb_Impl], by name.
 */
@Database(entities = [Session::class, Zone::class, ZoneAvailability::class], version = 1)
abstract class ParkingDb : RoomDatabase() {
    abstract fun sessionDao(): SessionDao

    abstract fun zoneDao(): ZoneDao
}
