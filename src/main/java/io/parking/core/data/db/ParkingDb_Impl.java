/*
 * The concrete database Room uses. createOpenHelper hooks table creation, dropping and opening
 * into an open helper from the configured factory. createInvalidationTracker names the tables that
 * observed queries watch, and clearAllTables empties them in one transaction. Each DAO is made
 * once, on its first request, and then returned to every caller.
 */
package io.parking.core.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import io.parking.core.data.session.SessionDao;
import io.parking.core.data.session.SessionDao_Impl;
import io.parking.core.data.zone.ZoneDao;
import io.parking.core.data.zone.ZoneDao_Impl;

/**
 * Creates the tables whose columns the DAO implementations bind and read, and hands out the DAOs.
 */
public final class ParkingDb_Impl extends ParkingDb {
    /**
     * Volatile so that the unlocked read in sessionDao sees an instance fully built by another
     * thread.
     */
    private volatile SessionDao _sessionDao;

    private volatile ZoneDao _zoneDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed here matches version = 1 in @Database.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS makes a repeat harmless. card, wallet, space, zone and vehicle are
                // TEXT, the form in which SessionTypeConverter writes them as JSON.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`card` TEXT, `wallet` TEXT, `thirdParty` TEXT, `currency` TEXT, `endTime` TEXT, `fees` TEXT, `id` INTEGER NOT NULL, `space` TEXT, `startTime` TEXT, `total` REAL NOT NULL, `transactions` TEXT, `user_id` INTEGER NOT NULL, `zone` TEXT, `vehicle` TEXT, PRIMARY KEY(`id`))");
                // SQLite has no boolean type, so the flags are nullable INTEGER columns. updated
                // is a required number, like the millisecond times that CachePolicy.minValidTime
                // returns.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `zones` (`id` INTEGER NOT NULL, `info` TEXT, `type` TEXT, `nearby` INTEGER NOT NULL, `name` TEXT, `number` TEXT, `operatorName` TEXT, `phoneNumber` TEXT, `paymentMethods` TEXT, `timeZone` TEXT, `updated` INTEGER NOT NULL, `address` TEXT, `cc` TEXT, `city` TEXT, `country` TEXT, `lat` REAL, `lng` REAL, `postalCode` TEXT, `state` TEXT, `alphaNumericSpacesEnabled` INTEGER, `extensionsEnabled` INTEGER, `stopParkingEnabled` INTEGER, `smsEnabled` INTEGER, `smsReceiptsEnabledByDefault` INTEGER, `smsRemindersEnabledByDefault` INTEGER, `showInMap` INTEGER, `parkingEnabled` INTEGER, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `zones_availability` (`id` INTEGER NOT NULL, `isOpen` INTEGER, `notifications` TEXT, `updated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Room calls this for a destructive migration; createAllTables then builds the
                // tables again.
                _db.execSQL("DROP TABLE IF EXISTS `sessions`");
                _db.execSQL("DROP TABLE IF EXISTS `zones`");
                _db.execSQL("DROP TABLE IF EXISTS `zones_availability`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Keeping the open database and starting the tracker lets LiveData queries emit
                // again after writes. NetworkBoundResource's reload relies on this.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }
        }, "parking_db_v1");
        // The name comes from the builder: "parking.db" in ParkingApplication.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These names must match the created tables; a write to a table left out here would not
        // wake observers.
        return new InvalidationTracker(this, "sessions", "zones", "zones_availability");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes commit together or not at all.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `sessions`");
            _db.execSQL("DELETE FROM `zones`");
            _db.execSQL("DELETE FROM `zones_availability`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Outside the transaction, a full checkpoint and then VACUUM reclaim the space of the
            // deleted rows. VACUUM cannot run inside a transaction, hence the check.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public SessionDao sessionDao() {
        if (_sessionDao != null) {
            return _sessionDao;
        } else {
            // The lock is taken only while the DAO is still null, and the check is repeated inside
            // it so two threads build one instance.
            synchronized (this) {
                if (_sessionDao == null) {
                    _sessionDao = new SessionDao_Impl(this);
                }
                return _sessionDao;
            }
        }
    }

    @Override
    public ZoneDao zoneDao() {
        if (_zoneDao != null) {
            return _zoneDao;
        } else {
            synchronized (this) {
                if (_zoneDao == null) {
                    _zoneDao = new ZoneDao_Impl(this);
                }
                return _zoneDao;
            }
        }
    }
}
