/*
 * Stores parking zones and zone availability in a Room-managed SQLite database and turns the rows
 * back into Zone and ZoneAvailability objects. Writes go through two INSERT OR REPLACE adapters
 * and two reusable UPDATE/DELETE statements, and each write runs in its own transaction on the one
 * RoomDatabase the class holds. A Zone is flattened into the 27 columns of the zones table, with
 * its nested Location in columns 12–19 and Settings in 20–27; a reader rebuilds each nested object
 * only when at least one of its columns is non-null. Reads either return LiveData that re-queries
 * when the observed table changes, or block and return a Zone or null. The six zone readers each
 * repeat the same column-to-field mapping, so a schema change must be made in bind and in all six.
 */
package io.parking.core.data.zone;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.parking.core.data.db.StringArrayListTypeConverter;
import io.parking.core.data.zone.Zone.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Concrete ZoneDao backed by Room; each public method overrides one declared in ZoneDao, so
 * callers keep working against the abstract type while this class supplies the SQL and the row
 * mapping.
 */
public final class ZoneDao_Impl extends ZoneDao {
    /**
     * Database that every statement, transaction and LiveData invalidation hook in this class goes
     * through; all methods share its transaction state, which is why each write brackets its work
     * with beginTransaction and endTransaction on this same object.
     */
    private final RoomDatabase __db;

    /**
     * Writes complete Zone rows; because the SQL is INSERT OR REPLACE, a row that collides on a
     * unique or primary key is deleted and the new one written, so re-inserting a known zone
     * overwrites every column instead of failing.
     */
    private final EntityInsertionAdapter<Zone> __insertionAdapterOfZone;

    /**
     * Writes ZoneAvailability rows into zones_availability with the same replace-on-conflict
     * behaviour as the zone adapter, so the latest insert for a conflicting key wins.
     */
    private final EntityInsertionAdapter<ZoneAvailability> __insertionAdapterOfZoneAvailability;

    /**
     * Reusable statement that empties the zones table; deleteAllZones acquires it, runs it and
     * releases it each time, so a single compiled statement serves repeated calls.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllZones;

    /**
     * Reusable statement that resets the nearby flag on every zone row; clearNearbyZones acquires
     * and releases it the same way the delete statement is handled.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearNearbyZones;

    /**
     * Builds both insertion adapters and both shared statements once, binding each to the given
     * database; the SQL strings they return are what Room prepares when the adapters and
     * statements are first acquired.
     */
    public ZoneDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfZone = new EntityInsertionAdapter<Zone>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes the placeholder positions that bind uses: id is 1, nearby
                // is 4, paymentMethods 9, updated 11, the location columns 12–19 and the settings
                // columns 20–27. Adding or reordering a column here means renumbering every later
                // bind index to match.
                return "INSERT OR REPLACE INTO `zones` (`id`,`info`,`type`,`nearby`,`name`,`number`,`operatorName`,`phoneNumber`,`paymentMethods`,`timeZone`,`updated`,`address`,`cc`,`city`,`country`,`lat`,`lng`,`postalCode`,`state`,`alphaNumericSpacesEnabled`,`extensionsEnabled`,`stopParkingEnabled`,`smsEnabled`,`smsReceiptsEnabledByDefault`,`smsRemindersEnabledByDefault`,`showInMap`,`parkingEnabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Zone value) {
                // The id is bound as a long with no null branch, so every stored zone gets a
                // concrete id value taken from the object.
                stmt.bindLong(1, value.getId());
                // Each nullable text field is bound with bindNull when absent, because Android's
                // bindString rejects a null argument; the column then holds SQL NULL and reads
                // back as null through getString.
                if (value.getInfo() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getInfo());
                }
                if (value.getType() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getType());
                }
                final int _tmp;
                // Booleans are stored as integers, true as 1 and false as 0; getNearbyZones relies
                // on this by matching nearby = 1, and clearNearbyZones resets the column to 0.
                _tmp = value.getNearby() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                if (value.getNumber() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getNumber());
                }
                if (value.getOperatorName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getOperatorName());
                }
                if (value.getPhoneNumber() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPhoneNumber());
                }
                final String _tmp_1;
                // The payment-method list is packed into a single text column by the converter;
                // when the converter yields null the column is left NULL, and every reader unpacks
                // it with StringArrayListTypeConverter.fromString.
                _tmp_1 = StringArrayListTypeConverter.fromArrayList(value.getPaymentMethods());
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_1);
                }
                if (value.getTimeZone() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getTimeZone());
                }
                // The updated value is always bound, so the strict updated > ? filters in
                // findByNumber and findById always compare against a stored number rather than
                // NULL.
                stmt.bindLong(11, value.getUpdated());
                // The nested Location is spread over columns 12–19 instead of being serialized, so
                // each of its parts stays queryable on its own.
                final Location _tmpLocation = value.getLocation();
                if (_tmpLocation != null) {
                    if (_tmpLocation.getAddress() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpLocation.getAddress());
                    }
                    if (_tmpLocation.getCc() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpLocation.getCc());
                    }
                    if (_tmpLocation.getCity() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpLocation.getCity());
                    }
                    if (_tmpLocation.getCountry() == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindString(15, _tmpLocation.getCountry());
                    }
                    // Latitude and longitude are bound as doubles whenever a Location exists, so
                    // those two columns are never NULL for such a row. This guarantees the round
                    // trip: a Location whose text fields are all null still has lat and lng set,
                    // and the readers, which treat a location as absent only when all eight
                    // columns are NULL, rebuild it instead of dropping it.
                    stmt.bindDouble(16, _tmpLocation.getLat());
                    stmt.bindDouble(17, _tmpLocation.getLng());
                    if (_tmpLocation.getPostalCode() == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindString(18, _tmpLocation.getPostalCode());
                    }
                    if (_tmpLocation.getState() == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, _tmpLocation.getState());
                    }
                } else {
                    // A missing Location sets all eight of its columns to NULL, which is exactly
                    // the pattern the readers map back to a null location.
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                }
                // The nested Settings occupies columns 20–27, one integer flag per setting, in the
                // same order as the column list.
                final Settings _tmpSettings = value.getSettings();
                if (_tmpSettings != null) {
                    final int _tmp_2;
                    // Every flag is written as 1 or 0 whenever Settings exists, so a present
                    // Settings never leaves a NULL in its columns and is always rebuilt on read,
                    // even when every flag is false.
                    _tmp_2 = _tmpSettings.getAlphaNumericSpacesEnabled() ? 1 : 0;
                    stmt.bindLong(20, _tmp_2);
                    final int _tmp_3;
                    _tmp_3 = _tmpSettings.getExtensionsEnabled() ? 1 : 0;
                    stmt.bindLong(21, _tmp_3);
                    final int _tmp_4;
                    _tmp_4 = _tmpSettings.getStopParkingEnabled() ? 1 : 0;
                    stmt.bindLong(22, _tmp_4);
                    final int _tmp_5;
                    _tmp_5 = _tmpSettings.getSmsEnabled() ? 1 : 0;
                    stmt.bindLong(23, _tmp_5);
                    final int _tmp_6;
                    _tmp_6 = _tmpSettings.getSmsReceiptsEnabledByDefault() ? 1 : 0;
                    stmt.bindLong(24, _tmp_6);
                    final int _tmp_7;
                    _tmp_7 = _tmpSettings.getSmsRemindersEnabledByDefault() ? 1 : 0;
                    stmt.bindLong(25, _tmp_7);
                    final int _tmp_8;
                    _tmp_8 = _tmpSettings.getShowInMap() ? 1 : 0;
                    stmt.bindLong(26, _tmp_8);
                    final int _tmp_9;
                    _tmp_9 = _tmpSettings.getParkingEnabled() ? 1 : 0;
                    stmt.bindLong(27, _tmp_9);
                } else {
                    // A missing Settings sets all eight flag columns to NULL, which readers turn
                    // back into a null Settings rather than eight false flags.
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                }
            }
        };
        this.__insertionAdapterOfZoneAvailability = new EntityInsertionAdapter<ZoneAvailability>(__db) {
            @Override
            public String createQuery() {
                // Availability rows have four columns; placeholder 1 is the id, 2 isOpen, 3 the
                // notifications text and 4 updated, matching the bind calls below.
                return "INSERT OR REPLACE INTO `zones_availability` (`id`,`isOpen`,`notifications`,`updated`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ZoneAvailability value) {
                stmt.bindLong(1, value.getId());
                final int _tmp;
                // isOpen is always written as 1 or 0, so rows inserted through this adapter always
                // pass the isOpen IS NOT NULL test in getZoneAvailability.
                _tmp = value.isOpen() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                final String _tmp_1;
                // Notifications are serialized to a JSON string by the converter and stored as
                // text, with NULL when the converter returns null; getZoneAvailability reverses
                // this with fromJsonString.
                _tmp_1 = NotificationTypeConverter.toJsonString(value.getNotifications());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                // The updated value written here is what getZoneAvailability compares against its
                // latestUpdate argument.
                stmt.bindLong(4, value.getUpdated());
            }
        };
        this.__preparedStmtOfDeleteAllZones = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row of zones with no WHERE clause; zones_availability is a
                // separate table and is not touched by this statement.
                final String _query = "DELETE FROM zones";
                return _query;
            }
        };
        this.__preparedStmtOfClearNearbyZones = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets nearby to 0 on every zone row at once, leaving all other columns as they
                // were; afterwards getNearbyZones matches no rows until some zone is written with
                // nearby true.
                final String _query = "UPDATE zones SET nearby = 0";
                return _query;
            }
        };
    }

    /**
     * Writes the whole list inside one transaction, so either every zone is stored or, if any
     * insert throws, none are; an empty list commits a transaction that changes nothing.
     */
    @Override
    public void insert(final List<Zone> zones) {
        // Room's check that this blocking write is not being run from inside a suspending
        // transaction; it precedes beginTransaction so the check happens before any transaction is
        // opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfZone.insert(zones);
            // The transaction is marked successful only after the insert returns; if the insert
            // throws, this line is skipped and endTransaction in the finally block rolls the work
            // back instead of committing it.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Single-zone variant of the list insert, using the same adapter and the same
     * commit-or-roll-back pattern.
     */
    @Override
    public void insert(final Zone zone) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfZone.insert(zone);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Stores one availability record in its own transaction; with the replace-on-conflict SQL, a
     * newer record for a conflicting key replaces the older one.
     */
    @Override
    public void insert(final ZoneAvailability zoneAvailability) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfZoneAvailability.insert(zoneAvailability);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Empties the zones table in a transaction; LiveData readers observing zones are re-run
     * afterwards and, for getAll, emit an empty list.
     */
    @Override
    public void deleteAllZones() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction begins and handed back in the
        // finally block after the transaction ends, so it is returned to the shared holder even
        // when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllZones.acquire();
        __db.beginTransaction();
        try {
            // The affected-row count returned by executeUpdateDelete is not used; the method gives
            // no indication of how many zones were removed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllZones.release(_stmt);
        }
    }

    /**
     * Resets every zone's nearby flag inside a transaction, following the same acquire, execute,
     * commit and release order as deleteAllZones.
     */
    @Override
    public void clearNearbyZones() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearNearbyZones.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearNearbyZones.release(_stmt);
        }
    }

    /**
     * Runs the inherited ZoneDao.updateNearby inside one transaction on this database, so whatever
     * writes it makes through this database are committed together only if it returns normally,
     * and rolled back together if it throws.
     */
    @Override
    public void updateNearby(final List<Zone> zones) {
        __db.beginTransaction();
        try {
            // The body of the update lives in the superclass; this override only adds the
            // surrounding transaction, so changes to what updateNearby does belong there, not
            // here.
            super.updateNearby(zones);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Observes the zones whose number equals query and whose updated value is strictly greater
     * than latestUpdate, re-emitting the full list whenever the zones table changes.
     */
    @Override
    public LiveData<List<Zone>> findByNumber(final String query, final long latestUpdate) {
        // The filter is strict: with latestUpdate 1000, a row whose updated is 1000 is excluded
        // and one whose updated is 1001 is included, so passing the newest known timestamp yields
        // only newer rows.
        final String _sql = "SELECT * FROM zones WHERE number = ? AND updated > ?";
        // Takes a pooled query object sized for the two placeholders; it is kept for the life of
        // the LiveData and returned to the pool only in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null query binds SQL NULL, and number = NULL is never true in SQL, so a null query
        // produces an empty list rather than matching rows whose number is NULL.
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, latestUpdate);
        // The LiveData watches only the zones table and is built with inTransaction false, so the
        // query is not wrapped in a transaction; while it has active observers Room re-runs call()
        // each time zones is invalidated by a write.
        return __db.getInvalidationTracker().createLiveData(new String[]{"zones"}, false, new Callable<List<Zone>>() {
            @Override
            public List<Zone> call() throws Exception {
                // Runs the bound query on each invocation of call(), with no cancellation signal;
                // the cursor is closed in the finally block at the end of call().
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run rather than per row;
                    // getColumnIndexOrThrow throws if a column is missing, so a renamed or dropped
                    // column fails here instead of returning wrong values.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNearby = CursorUtil.getColumnIndexOrThrow(_cursor, "nearby");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfOperatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorName");
                    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
                    final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
                    final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
                    final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
                    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
                    final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
                    final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
                    final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfAlphaNumericSpacesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alphaNumericSpacesEnabled");
                    final int _cursorIndexOfExtensionsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionsEnabled");
                    final int _cursorIndexOfStopParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "stopParkingEnabled");
                    final int _cursorIndexOfSmsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "smsEnabled");
                    final int _cursorIndexOfSmsReceiptsEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsReceiptsEnabledByDefault");
                    final int _cursorIndexOfSmsRemindersEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsRemindersEnabledByDefault");
                    final int _cursorIndexOfShowInMap = CursorUtil.getColumnIndexOrThrow(_cursor, "showInMap");
                    final int _cursorIndexOfParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "parkingEnabled");
                    // The list is pre-sized from the cursor's row count, and zero matching rows
                    // yields an empty list rather than null.
                    final List<Zone> _result = new ArrayList<Zone>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Zone _item;
                        final Location _tmpLocation;
                        // A Location is rebuilt unless all eight of its columns are NULL; a single
                        // non-null column, such as lat on a row written with an otherwise empty
                        // Location, is enough to produce a Location object.
                        if (!(_cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfCc) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfPostalCode) && _cursor.isNull(_cursorIndexOfState))) {
                            final String _tmpAddress;
                            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                            final String _tmpCc;
                            _tmpCc = _cursor.getString(_cursorIndexOfCc);
                            final String _tmpCity;
                            _tmpCity = _cursor.getString(_cursorIndexOfCity);
                            final String _tmpCountry;
                            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                            final double _tmpLat;
                            // Latitude and longitude are read as doubles; this branch is only
                            // entered when at least one location column is non-null, and for rows
                            // written by bind both coordinates are then present.
                            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                            final double _tmpLng;
                            _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                            final String _tmpPostalCode;
                            _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
                            final String _tmpState;
                            _tmpState = _cursor.getString(_cursorIndexOfState);
                            _tmpLocation = new Location(_tmpAddress,_tmpCc,_tmpCity,_tmpCountry,_tmpLat,_tmpLng,_tmpPostalCode,_tmpState);
                        } else {
                            _tmpLocation = null;
                        }
                        final Settings _tmpSettings;
                        // Settings follows the same all-NULL rule as Location: it is set to null
                        // only when all eight flag columns are NULL, which is the pattern bind
                        // writes for a missing Settings.
                        if (!(_cursor.isNull(_cursorIndexOfAlphaNumericSpacesEnabled) && _cursor.isNull(_cursorIndexOfExtensionsEnabled) && _cursor.isNull(_cursorIndexOfStopParkingEnabled) && _cursor.isNull(_cursorIndexOfSmsEnabled) && _cursor.isNull(_cursorIndexOfSmsReceiptsEnabledByDefault) && _cursor.isNull(_cursorIndexOfSmsRemindersEnabledByDefault) && _cursor.isNull(_cursorIndexOfShowInMap) && _cursor.isNull(_cursorIndexOfParkingEnabled))) {
                            final boolean _tmpAlphaNumericSpacesEnabled;
                            // Each stored integer becomes true when non-zero, so the 1 written by
                            // bind reads back as true and 0 as false.
                            _tmpAlphaNumericSpacesEnabled = _cursor.getInt(_cursorIndexOfAlphaNumericSpacesEnabled) != 0;
                            final boolean _tmpExtensionsEnabled;
                            _tmpExtensionsEnabled = _cursor.getInt(_cursorIndexOfExtensionsEnabled) != 0;
                            final boolean _tmpStopParkingEnabled;
                            _tmpStopParkingEnabled = _cursor.getInt(_cursorIndexOfStopParkingEnabled) != 0;
                            final boolean _tmpSmsEnabled;
                            _tmpSmsEnabled = _cursor.getInt(_cursorIndexOfSmsEnabled) != 0;
                            final boolean _tmpSmsReceiptsEnabledByDefault;
                            _tmpSmsReceiptsEnabledByDefault = _cursor.getInt(_cursorIndexOfSmsReceiptsEnabledByDefault) != 0;
                            final boolean _tmpSmsRemindersEnabledByDefault;
                            _tmpSmsRemindersEnabledByDefault = _cursor.getInt(_cursorIndexOfSmsRemindersEnabledByDefault) != 0;
                            final boolean _tmpShowInMap;
                            _tmpShowInMap = _cursor.getInt(_cursorIndexOfShowInMap) != 0;
                            final boolean _tmpParkingEnabled;
                            _tmpParkingEnabled = _cursor.getInt(_cursorIndexOfParkingEnabled) != 0;
                            _tmpSettings = new Settings(_tmpAlphaNumericSpacesEnabled,_tmpExtensionsEnabled,_tmpStopParkingEnabled,_tmpSmsEnabled,_tmpSmsReceiptsEnabledByDefault,_tmpSmsRemindersEnabledByDefault,_tmpShowInMap,_tmpParkingEnabled);
                        } else {
                            _tmpSettings = null;
                        }
                        // The Zone is created empty and filled through setters, with Location and
                        // Settings attached last after being built from their column groups.
                        _item = new Zone();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpInfo;
                        _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
                        _item.setInfo(_tmpInfo);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final boolean _tmpNearby;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfNearby);
                        // The nearby column is turned back into a boolean by testing for non-zero,
                        // the reverse of the 1/0 encoding in bind.
                        _tmpNearby = _tmp != 0;
                        _item.setNearby(_tmpNearby);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpNumber;
                        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        _item.setNumber(_tmpNumber);
                        final String _tmpOperatorName;
                        _tmpOperatorName = _cursor.getString(_cursorIndexOfOperatorName);
                        _item.setOperatorName(_tmpOperatorName);
                        final String _tmpPhoneNumber;
                        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                        _item.setPhoneNumber(_tmpPhoneNumber);
                        final ArrayList<String> _tmpPaymentMethods;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfPaymentMethods);
                        // The packed payment-method text is expanded back into a list by the same
                        // converter class that packed it in bind.
                        _tmpPaymentMethods = StringArrayListTypeConverter.fromString(_tmp_1);
                        _item.setPaymentMethods(_tmpPaymentMethods);
                        final String _tmpTimeZone;
                        _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                        _item.setTimeZone(_tmpTimeZone);
                        final long _tmpUpdated;
                        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
                        _item.setUpdated(_tmpUpdated);
                        _item.setLocation(_tmpLocation);
                        _item.setSettings(_tmpSettings);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every run, including when mapping throws, while the
                    // query object stays alive for the next re-run of this LiveData.
                    _cursor.close();
                }
            }

            // Returns the pooled query object when the garbage collector reclaims this callable,
            // which can only happen once the LiveData that holds it is no longer referenced; until
            // then the object is not reused.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Observes every zone, re-emitting the whole table sorted by number whenever zones changes.
     */
    @Override
    public LiveData<List<Zone>> getAll() {
        // Rows are sorted by number in ascending order; SQLite places rows whose number is NULL
        // ahead of all others in an ascending sort.
        final String _sql = "SELECT * From zones ORDER BY number ASC ";
        // No placeholders are needed, so the pooled query is acquired with zero arguments and
        // nothing is bound before the LiveData is created.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Like findByNumber, this LiveData is tied only to the zones table, so inserts, deletes or
        // nearby resets on zones all cause a fresh, full re-read.
        return __db.getInvalidationTracker().createLiveData(new String[]{"zones"}, false, new Callable<List<Zone>>() {
            @Override
            public List<Zone> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNearby = CursorUtil.getColumnIndexOrThrow(_cursor, "nearby");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfOperatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorName");
                    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
                    final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
                    final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
                    final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
                    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
                    final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
                    final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
                    final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfAlphaNumericSpacesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alphaNumericSpacesEnabled");
                    final int _cursorIndexOfExtensionsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionsEnabled");
                    final int _cursorIndexOfStopParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "stopParkingEnabled");
                    final int _cursorIndexOfSmsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "smsEnabled");
                    final int _cursorIndexOfSmsReceiptsEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsReceiptsEnabledByDefault");
                    final int _cursorIndexOfSmsRemindersEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsRemindersEnabledByDefault");
                    final int _cursorIndexOfShowInMap = CursorUtil.getColumnIndexOrThrow(_cursor, "showInMap");
                    final int _cursorIndexOfParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "parkingEnabled");
                    // An empty table gives an empty list; the sort order from the SQL is kept
                    // because rows are appended in cursor order.
                    final List<Zone> _result = new ArrayList<Zone>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Zone _item;
                        final Location _tmpLocation;
                        // Same location rule as the other readers: a Location object unless every
                        // one of the eight location columns is NULL on this row.
                        if (!(_cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfCc) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfPostalCode) && _cursor.isNull(_cursorIndexOfState))) {
                            final String _tmpAddress;
                            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                            final String _tmpCc;
                            _tmpCc = _cursor.getString(_cursorIndexOfCc);
                            final String _tmpCity;
                            _tmpCity = _cursor.getString(_cursorIndexOfCity);
                            final String _tmpCountry;
                            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                            final double _tmpLat;
                            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                            final double _tmpLng;
                            _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                            final String _tmpPostalCode;
                            _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
                            final String _tmpState;
                            _tmpState = _cursor.getString(_cursorIndexOfState);
                            _tmpLocation = new Location(_tmpAddress,_tmpCc,_tmpCity,_tmpCountry,_tmpLat,_tmpLng,_tmpPostalCode,_tmpState);
                        } else {
                            _tmpLocation = null;
                        }
                        final Settings _tmpSettings;
                        // A row written with null Settings has all eight flags NULL and gets null
                        // here; any other row yields a Settings with each flag read as non-zero.
                        if (!(_cursor.isNull(_cursorIndexOfAlphaNumericSpacesEnabled) && _cursor.isNull(_cursorIndexOfExtensionsEnabled) && _cursor.isNull(_cursorIndexOfStopParkingEnabled) && _cursor.isNull(_cursorIndexOfSmsEnabled) && _cursor.isNull(_cursorIndexOfSmsReceiptsEnabledByDefault) && _cursor.isNull(_cursorIndexOfSmsRemindersEnabledByDefault) && _cursor.isNull(_cursorIndexOfShowInMap) && _cursor.isNull(_cursorIndexOfParkingEnabled))) {
                            final boolean _tmpAlphaNumericSpacesEnabled;
                            _tmpAlphaNumericSpacesEnabled = _cursor.getInt(_cursorIndexOfAlphaNumericSpacesEnabled) != 0;
                            final boolean _tmpExtensionsEnabled;
                            _tmpExtensionsEnabled = _cursor.getInt(_cursorIndexOfExtensionsEnabled) != 0;
                            final boolean _tmpStopParkingEnabled;
                            _tmpStopParkingEnabled = _cursor.getInt(_cursorIndexOfStopParkingEnabled) != 0;
                            final boolean _tmpSmsEnabled;
                            _tmpSmsEnabled = _cursor.getInt(_cursorIndexOfSmsEnabled) != 0;
                            final boolean _tmpSmsReceiptsEnabledByDefault;
                            _tmpSmsReceiptsEnabledByDefault = _cursor.getInt(_cursorIndexOfSmsReceiptsEnabledByDefault) != 0;
                            final boolean _tmpSmsRemindersEnabledByDefault;
                            _tmpSmsRemindersEnabledByDefault = _cursor.getInt(_cursorIndexOfSmsRemindersEnabledByDefault) != 0;
                            final boolean _tmpShowInMap;
                            _tmpShowInMap = _cursor.getInt(_cursorIndexOfShowInMap) != 0;
                            final boolean _tmpParkingEnabled;
                            _tmpParkingEnabled = _cursor.getInt(_cursorIndexOfParkingEnabled) != 0;
                            _tmpSettings = new Settings(_tmpAlphaNumericSpacesEnabled,_tmpExtensionsEnabled,_tmpStopParkingEnabled,_tmpSmsEnabled,_tmpSmsReceiptsEnabledByDefault,_tmpSmsRemindersEnabledByDefault,_tmpShowInMap,_tmpParkingEnabled);
                        } else {
                            _tmpSettings = null;
                        }
                        // Field assignment mirrors findByNumber column for column, which keeps the
                        // objects from every reader interchangeable.
                        _item = new Zone();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpInfo;
                        _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
                        _item.setInfo(_tmpInfo);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final boolean _tmpNearby;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfNearby);
                        _tmpNearby = _tmp != 0;
                        _item.setNearby(_tmpNearby);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpNumber;
                        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        _item.setNumber(_tmpNumber);
                        final String _tmpOperatorName;
                        _tmpOperatorName = _cursor.getString(_cursorIndexOfOperatorName);
                        _item.setOperatorName(_tmpOperatorName);
                        final String _tmpPhoneNumber;
                        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                        _item.setPhoneNumber(_tmpPhoneNumber);
                        final ArrayList<String> _tmpPaymentMethods;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfPaymentMethods);
                        _tmpPaymentMethods = StringArrayListTypeConverter.fromString(_tmp_1);
                        _item.setPaymentMethods(_tmpPaymentMethods);
                        final String _tmpTimeZone;
                        _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                        _item.setTimeZone(_tmpTimeZone);
                        final long _tmpUpdated;
                        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
                        _item.setUpdated(_tmpUpdated);
                        _item.setLocation(_tmpLocation);
                        _item.setSettings(_tmpSettings);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the query object is reused on each re-run
                    // and freed in finalize.
                    _cursor.close();
                }
            }

            // Frees the zero-argument query object once the callable is collected, the same
            // lifetime as in findByNumber.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Observes the zones currently flagged as nearby, re-emitting when the zones table changes.
     */
    @Override
    public LiveData<List<Zone>> getNearbyZones() {
        // Matches the 1 that bind stores for a true nearby flag; after clearNearbyZones sets every
        // row to 0, this emits an empty list until a zone with nearby true is written.
        final String _sql = "SELECT * From zones WHERE nearby = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Any write to zones re-runs this query, including changes to zones that are not and do
        // not become nearby.
        return __db.getInvalidationTracker().createLiveData(new String[]{"zones"}, false, new Callable<List<Zone>>() {
            @Override
            public List<Zone> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNearby = CursorUtil.getColumnIndexOrThrow(_cursor, "nearby");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfOperatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorName");
                    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
                    final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
                    final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
                    final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
                    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
                    final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
                    final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
                    final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfAlphaNumericSpacesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alphaNumericSpacesEnabled");
                    final int _cursorIndexOfExtensionsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionsEnabled");
                    final int _cursorIndexOfStopParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "stopParkingEnabled");
                    final int _cursorIndexOfSmsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "smsEnabled");
                    final int _cursorIndexOfSmsReceiptsEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsReceiptsEnabledByDefault");
                    final int _cursorIndexOfSmsRemindersEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsRemindersEnabledByDefault");
                    final int _cursorIndexOfShowInMap = CursorUtil.getColumnIndexOrThrow(_cursor, "showInMap");
                    final int _cursorIndexOfParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "parkingEnabled");
                    // The list holds only rows with nearby = 1, so every Zone in it comes back
                    // with nearby set to true.
                    final List<Zone> _result = new ArrayList<Zone>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Zone _item;
                        final Location _tmpLocation;
                        // Location is rebuilt under the shared all-NULL rule, so a nearby zone
                        // stored without a Location comes back with a null location.
                        if (!(_cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfCc) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfPostalCode) && _cursor.isNull(_cursorIndexOfState))) {
                            final String _tmpAddress;
                            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                            final String _tmpCc;
                            _tmpCc = _cursor.getString(_cursorIndexOfCc);
                            final String _tmpCity;
                            _tmpCity = _cursor.getString(_cursorIndexOfCity);
                            final String _tmpCountry;
                            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                            final double _tmpLat;
                            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                            final double _tmpLng;
                            _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                            final String _tmpPostalCode;
                            _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
                            final String _tmpState;
                            _tmpState = _cursor.getString(_cursorIndexOfState);
                            _tmpLocation = new Location(_tmpAddress,_tmpCc,_tmpCity,_tmpCountry,_tmpLat,_tmpLng,_tmpPostalCode,_tmpState);
                        } else {
                            _tmpLocation = null;
                        }
                        final Settings _tmpSettings;
                        // Settings uses the shared all-NULL rule, so a nearby zone stored without
                        // Settings comes back with null settings rather than all flags false.
                        if (!(_cursor.isNull(_cursorIndexOfAlphaNumericSpacesEnabled) && _cursor.isNull(_cursorIndexOfExtensionsEnabled) && _cursor.isNull(_cursorIndexOfStopParkingEnabled) && _cursor.isNull(_cursorIndexOfSmsEnabled) && _cursor.isNull(_cursorIndexOfSmsReceiptsEnabledByDefault) && _cursor.isNull(_cursorIndexOfSmsRemindersEnabledByDefault) && _cursor.isNull(_cursorIndexOfShowInMap) && _cursor.isNull(_cursorIndexOfParkingEnabled))) {
                            final boolean _tmpAlphaNumericSpacesEnabled;
                            _tmpAlphaNumericSpacesEnabled = _cursor.getInt(_cursorIndexOfAlphaNumericSpacesEnabled) != 0;
                            final boolean _tmpExtensionsEnabled;
                            _tmpExtensionsEnabled = _cursor.getInt(_cursorIndexOfExtensionsEnabled) != 0;
                            final boolean _tmpStopParkingEnabled;
                            _tmpStopParkingEnabled = _cursor.getInt(_cursorIndexOfStopParkingEnabled) != 0;
                            final boolean _tmpSmsEnabled;
                            _tmpSmsEnabled = _cursor.getInt(_cursorIndexOfSmsEnabled) != 0;
                            final boolean _tmpSmsReceiptsEnabledByDefault;
                            _tmpSmsReceiptsEnabledByDefault = _cursor.getInt(_cursorIndexOfSmsReceiptsEnabledByDefault) != 0;
                            final boolean _tmpSmsRemindersEnabledByDefault;
                            _tmpSmsRemindersEnabledByDefault = _cursor.getInt(_cursorIndexOfSmsRemindersEnabledByDefault) != 0;
                            final boolean _tmpShowInMap;
                            _tmpShowInMap = _cursor.getInt(_cursorIndexOfShowInMap) != 0;
                            final boolean _tmpParkingEnabled;
                            _tmpParkingEnabled = _cursor.getInt(_cursorIndexOfParkingEnabled) != 0;
                            _tmpSettings = new Settings(_tmpAlphaNumericSpacesEnabled,_tmpExtensionsEnabled,_tmpStopParkingEnabled,_tmpSmsEnabled,_tmpSmsReceiptsEnabledByDefault,_tmpSmsRemindersEnabledByDefault,_tmpShowInMap,_tmpParkingEnabled);
                        } else {
                            _tmpSettings = null;
                        }
                        // Fields are copied from the row into a fresh Zone exactly as in the other
                        // list readers.
                        _item = new Zone();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpInfo;
                        _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
                        _item.setInfo(_tmpInfo);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final boolean _tmpNearby;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfNearby);
                        _tmpNearby = _tmp != 0;
                        _item.setNearby(_tmpNearby);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpNumber;
                        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        _item.setNumber(_tmpNumber);
                        final String _tmpOperatorName;
                        _tmpOperatorName = _cursor.getString(_cursorIndexOfOperatorName);
                        _item.setOperatorName(_tmpOperatorName);
                        final String _tmpPhoneNumber;
                        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                        _item.setPhoneNumber(_tmpPhoneNumber);
                        final ArrayList<String> _tmpPaymentMethods;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfPaymentMethods);
                        _tmpPaymentMethods = StringArrayListTypeConverter.fromString(_tmp_1);
                        _item.setPaymentMethods(_tmpPaymentMethods);
                        final String _tmpTimeZone;
                        _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                        _item.setTimeZone(_tmpTimeZone);
                        final long _tmpUpdated;
                        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
                        _item.setUpdated(_tmpUpdated);
                        _item.setLocation(_tmpLocation);
                        _item.setSettings(_tmpSettings);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is released after each emission; the statement survives for the
                    // next invalidation.
                    _cursor.close();
                }
            }

            // Frees this query object when the callable is reclaimed, as for the other LiveData
            // readers.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Observes one zone by id, but only while its updated value is strictly greater than
     * latestUpdate; otherwise the LiveData emits null.
     */
    @Override
    public LiveData<Zone> findById(final long zoneId, final long latestUpdate) {
        // With latestUpdate 500, a stored zone whose updated is 500 yields null and one whose
        // updated is 501 yields the Zone, so a caller holding a 500 timestamp sees only newer
        // data.
        final String _sql = "SELECT * FROM zones WHERE id = ? AND updated > ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, zoneId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, latestUpdate);
        // The callable returns a single Zone, so the LiveData can emit null whenever the row is
        // missing or not newer than latestUpdate, and observers must handle that case.
        return __db.getInvalidationTracker().createLiveData(new String[]{"zones"}, false, new Callable<Zone>() {
            @Override
            public Zone call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfNearby = CursorUtil.getColumnIndexOrThrow(_cursor, "nearby");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfOperatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorName");
                    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
                    final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
                    final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
                    final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
                    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
                    final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
                    final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
                    final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    final int _cursorIndexOfAlphaNumericSpacesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alphaNumericSpacesEnabled");
                    final int _cursorIndexOfExtensionsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionsEnabled");
                    final int _cursorIndexOfStopParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "stopParkingEnabled");
                    final int _cursorIndexOfSmsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "smsEnabled");
                    final int _cursorIndexOfSmsReceiptsEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsReceiptsEnabledByDefault");
                    final int _cursorIndexOfSmsRemindersEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsRemindersEnabledByDefault");
                    final int _cursorIndexOfShowInMap = CursorUtil.getColumnIndexOrThrow(_cursor, "showInMap");
                    final int _cursorIndexOfParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "parkingEnabled");
                    final Zone _result;
                    // Only the first row is read; if the query matches nothing, the else branch
                    // leaves the result null.
                    if(_cursor.moveToFirst()) {
                        final Location _tmpLocation;
                        // The location columns of this single row are checked with the same
                        // all-NULL rule as in the list readers.
                        if (!(_cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfCc) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfPostalCode) && _cursor.isNull(_cursorIndexOfState))) {
                            final String _tmpAddress;
                            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                            final String _tmpCc;
                            _tmpCc = _cursor.getString(_cursorIndexOfCc);
                            final String _tmpCity;
                            _tmpCity = _cursor.getString(_cursorIndexOfCity);
                            final String _tmpCountry;
                            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                            final double _tmpLat;
                            _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                            final double _tmpLng;
                            _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                            final String _tmpPostalCode;
                            _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
                            final String _tmpState;
                            _tmpState = _cursor.getString(_cursorIndexOfState);
                            _tmpLocation = new Location(_tmpAddress,_tmpCc,_tmpCity,_tmpCountry,_tmpLat,_tmpLng,_tmpPostalCode,_tmpState);
                        } else {
                            _tmpLocation = null;
                        }
                        final Settings _tmpSettings;
                        // A null Settings comes back only when all eight flag columns are NULL on
                        // this row.
                        if (!(_cursor.isNull(_cursorIndexOfAlphaNumericSpacesEnabled) && _cursor.isNull(_cursorIndexOfExtensionsEnabled) && _cursor.isNull(_cursorIndexOfStopParkingEnabled) && _cursor.isNull(_cursorIndexOfSmsEnabled) && _cursor.isNull(_cursorIndexOfSmsReceiptsEnabledByDefault) && _cursor.isNull(_cursorIndexOfSmsRemindersEnabledByDefault) && _cursor.isNull(_cursorIndexOfShowInMap) && _cursor.isNull(_cursorIndexOfParkingEnabled))) {
                            final boolean _tmpAlphaNumericSpacesEnabled;
                            _tmpAlphaNumericSpacesEnabled = _cursor.getInt(_cursorIndexOfAlphaNumericSpacesEnabled) != 0;
                            final boolean _tmpExtensionsEnabled;
                            _tmpExtensionsEnabled = _cursor.getInt(_cursorIndexOfExtensionsEnabled) != 0;
                            final boolean _tmpStopParkingEnabled;
                            _tmpStopParkingEnabled = _cursor.getInt(_cursorIndexOfStopParkingEnabled) != 0;
                            final boolean _tmpSmsEnabled;
                            _tmpSmsEnabled = _cursor.getInt(_cursorIndexOfSmsEnabled) != 0;
                            final boolean _tmpSmsReceiptsEnabledByDefault;
                            _tmpSmsReceiptsEnabledByDefault = _cursor.getInt(_cursorIndexOfSmsReceiptsEnabledByDefault) != 0;
                            final boolean _tmpSmsRemindersEnabledByDefault;
                            _tmpSmsRemindersEnabledByDefault = _cursor.getInt(_cursorIndexOfSmsRemindersEnabledByDefault) != 0;
                            final boolean _tmpShowInMap;
                            _tmpShowInMap = _cursor.getInt(_cursorIndexOfShowInMap) != 0;
                            final boolean _tmpParkingEnabled;
                            _tmpParkingEnabled = _cursor.getInt(_cursorIndexOfParkingEnabled) != 0;
                            _tmpSettings = new Settings(_tmpAlphaNumericSpacesEnabled,_tmpExtensionsEnabled,_tmpStopParkingEnabled,_tmpSmsEnabled,_tmpSmsReceiptsEnabledByDefault,_tmpSmsRemindersEnabledByDefault,_tmpShowInMap,_tmpParkingEnabled);
                        } else {
                            _tmpSettings = null;
                        }
                        // The result Zone is filled from the first row in the same field order as
                        // every other zone reader.
                        _result = new Zone();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result.setId(_tmpId);
                        final String _tmpInfo;
                        _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
                        _result.setInfo(_tmpInfo);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        _result.setType(_tmpType);
                        final boolean _tmpNearby;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfNearby);
                        _tmpNearby = _tmp != 0;
                        _result.setNearby(_tmpNearby);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _result.setName(_tmpName);
                        final String _tmpNumber;
                        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        _result.setNumber(_tmpNumber);
                        final String _tmpOperatorName;
                        _tmpOperatorName = _cursor.getString(_cursorIndexOfOperatorName);
                        _result.setOperatorName(_tmpOperatorName);
                        final String _tmpPhoneNumber;
                        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                        _result.setPhoneNumber(_tmpPhoneNumber);
                        final ArrayList<String> _tmpPaymentMethods;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfPaymentMethods);
                        _tmpPaymentMethods = StringArrayListTypeConverter.fromString(_tmp_1);
                        _result.setPaymentMethods(_tmpPaymentMethods);
                        final String _tmpTimeZone;
                        _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                        _result.setTimeZone(_tmpTimeZone);
                        final long _tmpUpdated;
                        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
                        _result.setUpdated(_tmpUpdated);
                        _result.setLocation(_tmpLocation);
                        _result.setSettings(_tmpSettings);
                    } else {
                        // No matching row gives null, which the LiveData passes on to its
                        // observers as is.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the two-argument query when the callable is reclaimed, like the other
            // LiveData readers.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Blocking lookup of one zone by id with no updated filter; it returns the Zone from the first
     * matching row, or null when none exists.
     */
    @Override
    public Zone findByIdAsEntity(final long zoneId) {
        final String _sql = "SELECT * FROM zones WHERE id = ?";
        // The pooled query is acquired and bound on the calling thread, and unlike the LiveData
        // readers it is released in the finally block before the method returns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, zoneId);
        // Room's check that this blocking read is not made from inside a suspending transaction;
        // it runs before the query so nothing is opened when the check fails.
        __db.assertNotSuspendingTransaction();
        // The query runs right away on the caller's thread, so the method blocks until the row has
        // been read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfNearby = CursorUtil.getColumnIndexOrThrow(_cursor, "nearby");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfOperatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorName");
            final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
            final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
            final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfAlphaNumericSpacesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alphaNumericSpacesEnabled");
            final int _cursorIndexOfExtensionsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionsEnabled");
            final int _cursorIndexOfStopParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "stopParkingEnabled");
            final int _cursorIndexOfSmsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "smsEnabled");
            final int _cursorIndexOfSmsReceiptsEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsReceiptsEnabledByDefault");
            final int _cursorIndexOfSmsRemindersEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsRemindersEnabledByDefault");
            final int _cursorIndexOfShowInMap = CursorUtil.getColumnIndexOrThrow(_cursor, "showInMap");
            final int _cursorIndexOfParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "parkingEnabled");
            final Zone _result;
            // A missing id makes moveToFirst return false and the method return null.
            if(_cursor.moveToFirst()) {
                final Location _tmpLocation;
                // Location is restored only when at least one of the eight location columns is
                // non-null, matching the encoding in bind.
                if (!(_cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfCc) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfPostalCode) && _cursor.isNull(_cursorIndexOfState))) {
                    final String _tmpAddress;
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                    final String _tmpCc;
                    _tmpCc = _cursor.getString(_cursorIndexOfCc);
                    final String _tmpCity;
                    _tmpCity = _cursor.getString(_cursorIndexOfCity);
                    final String _tmpCountry;
                    _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                    final double _tmpLat;
                    _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                    final double _tmpLng;
                    _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                    final String _tmpPostalCode;
                    _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
                    final String _tmpState;
                    _tmpState = _cursor.getString(_cursorIndexOfState);
                    _tmpLocation = new Location(_tmpAddress,_tmpCc,_tmpCity,_tmpCountry,_tmpLat,_tmpLng,_tmpPostalCode,_tmpState);
                } else {
                    _tmpLocation = null;
                }
                final Settings _tmpSettings;
                // Settings is restored only when at least one of the eight flag columns is
                // non-null.
                if (!(_cursor.isNull(_cursorIndexOfAlphaNumericSpacesEnabled) && _cursor.isNull(_cursorIndexOfExtensionsEnabled) && _cursor.isNull(_cursorIndexOfStopParkingEnabled) && _cursor.isNull(_cursorIndexOfSmsEnabled) && _cursor.isNull(_cursorIndexOfSmsReceiptsEnabledByDefault) && _cursor.isNull(_cursorIndexOfSmsRemindersEnabledByDefault) && _cursor.isNull(_cursorIndexOfShowInMap) && _cursor.isNull(_cursorIndexOfParkingEnabled))) {
                    final boolean _tmpAlphaNumericSpacesEnabled;
                    _tmpAlphaNumericSpacesEnabled = _cursor.getInt(_cursorIndexOfAlphaNumericSpacesEnabled) != 0;
                    final boolean _tmpExtensionsEnabled;
                    _tmpExtensionsEnabled = _cursor.getInt(_cursorIndexOfExtensionsEnabled) != 0;
                    final boolean _tmpStopParkingEnabled;
                    _tmpStopParkingEnabled = _cursor.getInt(_cursorIndexOfStopParkingEnabled) != 0;
                    final boolean _tmpSmsEnabled;
                    _tmpSmsEnabled = _cursor.getInt(_cursorIndexOfSmsEnabled) != 0;
                    final boolean _tmpSmsReceiptsEnabledByDefault;
                    _tmpSmsReceiptsEnabledByDefault = _cursor.getInt(_cursorIndexOfSmsReceiptsEnabledByDefault) != 0;
                    final boolean _tmpSmsRemindersEnabledByDefault;
                    _tmpSmsRemindersEnabledByDefault = _cursor.getInt(_cursorIndexOfSmsRemindersEnabledByDefault) != 0;
                    final boolean _tmpShowInMap;
                    _tmpShowInMap = _cursor.getInt(_cursorIndexOfShowInMap) != 0;
                    final boolean _tmpParkingEnabled;
                    _tmpParkingEnabled = _cursor.getInt(_cursorIndexOfParkingEnabled) != 0;
                    _tmpSettings = new Settings(_tmpAlphaNumericSpacesEnabled,_tmpExtensionsEnabled,_tmpStopParkingEnabled,_tmpSmsEnabled,_tmpSmsReceiptsEnabledByDefault,_tmpSmsRemindersEnabledByDefault,_tmpShowInMap,_tmpParkingEnabled);
                } else {
                    _tmpSettings = null;
                }
                // The Zone is assembled field by field exactly as in the LiveData readers.
                _result = new Zone();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpInfo;
                _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
                _result.setInfo(_tmpInfo);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _result.setType(_tmpType);
                final boolean _tmpNearby;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfNearby);
                _tmpNearby = _tmp != 0;
                _result.setNearby(_tmpNearby);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpNumber;
                _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                _result.setNumber(_tmpNumber);
                final String _tmpOperatorName;
                _tmpOperatorName = _cursor.getString(_cursorIndexOfOperatorName);
                _result.setOperatorName(_tmpOperatorName);
                final String _tmpPhoneNumber;
                _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                _result.setPhoneNumber(_tmpPhoneNumber);
                final ArrayList<String> _tmpPaymentMethods;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfPaymentMethods);
                _tmpPaymentMethods = StringArrayListTypeConverter.fromString(_tmp_1);
                _result.setPaymentMethods(_tmpPaymentMethods);
                final String _tmpTimeZone;
                _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                _result.setTimeZone(_tmpTimeZone);
                final long _tmpUpdated;
                _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
                _result.setUpdated(_tmpUpdated);
                _result.setLocation(_tmpLocation);
                _result.setSettings(_tmpSettings);
            } else {
                // No matching row gives null rather than an exception.
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and then releasing the query object in the finally block frees
            // both even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Observes the availability record for a zone, emitting it only when isOpen is set and updated
     * is strictly greater than latestUpdate, and null otherwise.
     */
    @Override
    public LiveData<ZoneAvailability> getZoneAvailability(final long zoneId, final long latestUpdate) {
        // The query is limited to one row and skips rows whose isOpen is NULL; for example, with
        // latestUpdate 200 a record whose updated is 200 gives null, while one with updated 201
        // and isOpen 0 is returned as a closed zone.
        final String _sql = "SELECT * FROM zones_availability WHERE id = ? AND isOpen IS NOT NULL AND updated > ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, zoneId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, latestUpdate);
        // This LiveData watches only zones_availability, so writes to zones do not re-run it; only
        // inserts into the availability table trigger a new emission.
        return __db.getInvalidationTracker().createLiveData(new String[]{"zones_availability"}, false, new Callable<ZoneAvailability>() {
            @Override
            public ZoneAvailability call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Only four columns are looked up, matching the four written by the
                    // availability adapter; a missing column makes getColumnIndexOrThrow throw.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
                    final int _cursorIndexOfNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "notifications");
                    final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
                    final ZoneAvailability _result;
                    // With LIMIT 1 the cursor holds at most one row, and an empty result leaves
                    // the emitted value null.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final boolean _tmpIsOpen;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsOpen);
                        // isOpen is true for any non-zero value, the reverse of the 1/0 written by
                        // the availability adapter; the SQL has already excluded NULL.
                        _tmpIsOpen = _tmp != 0;
                        final ArrayList<Notification> _tmpNotifications;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfNotifications);
                        // The stored JSON text is turned back into the notification list by the
                        // converter that produced it on insert.
                        _tmpNotifications = NotificationTypeConverter.fromJsonString(_tmp_1);
                        final long _tmpUpdated;
                        _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
                        // Unlike Zone, availability is built through its constructor once all four
                        // values have been read.
                        _result = new ZoneAvailability(_tmpId,_tmpIsOpen,_tmpNotifications,_tmpUpdated);
                    } else {
                        // A record that is missing, has NULL isOpen or is not newer than
                        // latestUpdate all end here as null.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed per emission; the query object is kept until finalize.
                    _cursor.close();
                }
            }

            // Frees the query object when the callable is reclaimed, following the same lifetime
            // as the zone LiveData readers.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Blocking lookup that runs the same SQL as findByIdAsEntity and maps the row the same way,
     * returning the Zone or null when no row has this id.
     */
    @Override
    public Zone getZoneById(final long id) {
        final String _sql = "SELECT * FROM zones WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // The suspending-transaction check runs before the query, as in findByIdAsEntity.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfNearby = CursorUtil.getColumnIndexOrThrow(_cursor, "nearby");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfOperatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorName");
            final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
            final int _cursorIndexOfPaymentMethods = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethods");
            final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfCc = CursorUtil.getColumnIndexOrThrow(_cursor, "cc");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfAlphaNumericSpacesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alphaNumericSpacesEnabled");
            final int _cursorIndexOfExtensionsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "extensionsEnabled");
            final int _cursorIndexOfStopParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "stopParkingEnabled");
            final int _cursorIndexOfSmsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "smsEnabled");
            final int _cursorIndexOfSmsReceiptsEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsReceiptsEnabledByDefault");
            final int _cursorIndexOfSmsRemindersEnabledByDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "smsRemindersEnabledByDefault");
            final int _cursorIndexOfShowInMap = CursorUtil.getColumnIndexOrThrow(_cursor, "showInMap");
            final int _cursorIndexOfParkingEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "parkingEnabled");
            final Zone _result;
            // Only the first matching row is mapped; zero rows lead straight to the null result.
            if(_cursor.moveToFirst()) {
                final Location _tmpLocation;
                // The shared location rule applies: all eight columns NULL gives a null Location,
                // anything else builds one.
                if (!(_cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfCc) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfLng) && _cursor.isNull(_cursorIndexOfPostalCode) && _cursor.isNull(_cursorIndexOfState))) {
                    final String _tmpAddress;
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                    final String _tmpCc;
                    _tmpCc = _cursor.getString(_cursorIndexOfCc);
                    final String _tmpCity;
                    _tmpCity = _cursor.getString(_cursorIndexOfCity);
                    final String _tmpCountry;
                    _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                    final double _tmpLat;
                    _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                    final double _tmpLng;
                    _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                    final String _tmpPostalCode;
                    _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
                    final String _tmpState;
                    _tmpState = _cursor.getString(_cursorIndexOfState);
                    _tmpLocation = new Location(_tmpAddress,_tmpCc,_tmpCity,_tmpCountry,_tmpLat,_tmpLng,_tmpPostalCode,_tmpState);
                } else {
                    _tmpLocation = null;
                }
                final Settings _tmpSettings;
                // The shared settings rule applies to the eight flag columns of this row.
                if (!(_cursor.isNull(_cursorIndexOfAlphaNumericSpacesEnabled) && _cursor.isNull(_cursorIndexOfExtensionsEnabled) && _cursor.isNull(_cursorIndexOfStopParkingEnabled) && _cursor.isNull(_cursorIndexOfSmsEnabled) && _cursor.isNull(_cursorIndexOfSmsReceiptsEnabledByDefault) && _cursor.isNull(_cursorIndexOfSmsRemindersEnabledByDefault) && _cursor.isNull(_cursorIndexOfShowInMap) && _cursor.isNull(_cursorIndexOfParkingEnabled))) {
                    final boolean _tmpAlphaNumericSpacesEnabled;
                    _tmpAlphaNumericSpacesEnabled = _cursor.getInt(_cursorIndexOfAlphaNumericSpacesEnabled) != 0;
                    final boolean _tmpExtensionsEnabled;
                    _tmpExtensionsEnabled = _cursor.getInt(_cursorIndexOfExtensionsEnabled) != 0;
                    final boolean _tmpStopParkingEnabled;
                    _tmpStopParkingEnabled = _cursor.getInt(_cursorIndexOfStopParkingEnabled) != 0;
                    final boolean _tmpSmsEnabled;
                    _tmpSmsEnabled = _cursor.getInt(_cursorIndexOfSmsEnabled) != 0;
                    final boolean _tmpSmsReceiptsEnabledByDefault;
                    _tmpSmsReceiptsEnabledByDefault = _cursor.getInt(_cursorIndexOfSmsReceiptsEnabledByDefault) != 0;
                    final boolean _tmpSmsRemindersEnabledByDefault;
                    _tmpSmsRemindersEnabledByDefault = _cursor.getInt(_cursorIndexOfSmsRemindersEnabledByDefault) != 0;
                    final boolean _tmpShowInMap;
                    _tmpShowInMap = _cursor.getInt(_cursorIndexOfShowInMap) != 0;
                    final boolean _tmpParkingEnabled;
                    _tmpParkingEnabled = _cursor.getInt(_cursorIndexOfParkingEnabled) != 0;
                    _tmpSettings = new Settings(_tmpAlphaNumericSpacesEnabled,_tmpExtensionsEnabled,_tmpStopParkingEnabled,_tmpSmsEnabled,_tmpSmsReceiptsEnabledByDefault,_tmpSmsRemindersEnabledByDefault,_tmpShowInMap,_tmpParkingEnabled);
                } else {
                    _tmpSettings = null;
                }
                // The Zone is filled with the same setters in the same order as findByIdAsEntity.
                _result = new Zone();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpInfo;
                _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
                _result.setInfo(_tmpInfo);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _result.setType(_tmpType);
                final boolean _tmpNearby;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfNearby);
                _tmpNearby = _tmp != 0;
                _result.setNearby(_tmpNearby);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpNumber;
                _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                _result.setNumber(_tmpNumber);
                final String _tmpOperatorName;
                _tmpOperatorName = _cursor.getString(_cursorIndexOfOperatorName);
                _result.setOperatorName(_tmpOperatorName);
                final String _tmpPhoneNumber;
                _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                _result.setPhoneNumber(_tmpPhoneNumber);
                final ArrayList<String> _tmpPaymentMethods;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfPaymentMethods);
                _tmpPaymentMethods = StringArrayListTypeConverter.fromString(_tmp_1);
                _result.setPaymentMethods(_tmpPaymentMethods);
                final String _tmpTimeZone;
                _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
                _result.setTimeZone(_tmpTimeZone);
                final long _tmpUpdated;
                _tmpUpdated = _cursor.getLong(_cursorIndexOfUpdated);
                _result.setUpdated(_tmpUpdated);
                _result.setLocation(_tmpLocation);
                _result.setSettings(_tmpSettings);
            } else {
                // A missing id returns null to the caller.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and the pooled query are both freed before returning, so repeated calls
            // do not keep query objects out of the pool.
            _cursor.close();
            _statement.release();
        }
    }
}
