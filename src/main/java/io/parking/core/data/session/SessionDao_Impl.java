/*
 * Stores and reads Session objects in the `sessions` table of a Room database, turning each
 * Session into a fourteen-column row and back. Writes go through three entity adapters
 * (insert-or-replace, delete by id, update by id) and two reusable delete statements, and each
 * public write opens, commits and ends its own transaction on `__db`. Reads bind their parameters
 * once and hand a Callable to Room's invalidation tracker (for LiveData) or to RxRoom (for
 * Flowable). The query then reruns each time the `sessions` table is written. Card, wallet, space,
 * zone, vehicle, fee, transaction and time fields are stored as strings through converter classes,
 * so the bind order, the column lists and the Session constructor argument order must all stay in
 * step.
 */
package io.parking.core.data.session;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import io.parking.core.data.db.DateTypeConverter;
import io.parking.core.data.db.SessionTypeConverter;
import io.parking.core.data.lineitem.LineItem;
import io.parking.core.data.lineitem.LineItemArrayListTypeConverter;
import io.parking.core.data.payments.cards.Card;
import io.parking.core.data.space.Space;
import io.parking.core.data.vehicle.Vehicle;
import io.parking.core.data.wallet.Wallet;
import io.parking.core.data.zone.Zone;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.threeten.bp.OffsetDateTime;

public final class SessionDao_Impl extends SessionDao {
    /**
     * Every statement, transaction and observable query goes through this database, so commits
     * here are what trigger the reruns of the LiveData and Flowable reads below.
     */
    private final RoomDatabase __db;
    
    /**
     * Writes all fourteen columns, so a save or insert replaces the whole row and no field is
     * merged with what was stored before.
     */
    private final EntityInsertionAdapter<Session> insertionAdapterOfSession;
    
    /**
     * Only the id of the Session passed in is used, so a stale or partly filled object still
     * deletes the right row.
     */
    private final EntityDeletionOrUpdateAdapter<Session> deletionAdapterOfSession;
    
    /**
     * Rewrites every column of the row whose id matches, so it needs the Session's id to already
     * exist in the table.
     */
    private final EntityDeletionOrUpdateAdapter<Session> updateAdapterOfSession;
    
    /**
     * Holds the compiled unconditional delete so repeated calls reuse it, and each use must be
     * paired with acquire and release.
     */
    private final SharedSQLiteStatement preparedStmtOfDeleteSessions;
    
    /**
     * Reusable single-id delete, acquired and released around each deleteById call in the same way
     * as the bulk delete.
     */
    private final SharedSQLiteStatement preparedStmtOfDeleteById;
    
    /**
     * Builds the adapters and shared statements once, up front. Their SQL text is fixed here, and
     * every later call reuses them against the same database.
     */
    public SessionDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.insertionAdapterOfSession = new EntityInsertionAdapter<Session>(db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that breaks a uniqueness or key constraint is deleted and
                // this one is inserted, instead of the statement failing. The fourteen
                // placeholders map by position to the bind indexes 1–14 below.
                return "INSERT OR REPLACE INTO `sessions` (`card`,`wallet`,`thirdParty`,`currency`,`endTime`,`fees`,`id`,`space`,`startTime`,`total`,`transactions`,`user_id`,`zone`,`vehicle`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, Session value) {
                final String _tmp;
                // The card object is turned into a single string for storage. A null from the
                // converter is stored as NULL, which the readers hand back to cardFromJson
                // unchanged.
                _tmp = SessionTypeConverter.fromCard(value.getCard());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                final String _tmp_1;
                // The wallet column follows the same string-or-NULL rule as the card column.
                _tmp_1 = SessionTypeConverter.fromWallet(value.getWallet());
                if (_tmp_1 == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp_1);
                }
                // This plain string field needs no converter, only the null check, because
                // bindString does not accept null.
                if (value.getThirdParty() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getThirdParty());
                }
                if (value.getCurrency() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCurrency());
                }
                final String _tmp_2;
                // The end time is stored as text produced by DateTypeConverter. The queries rely
                // on SQLite's datetime() being able to parse that text for their filtering and
                // sorting.
                _tmp_2 = DateTypeConverter.fromOffsetDateTime(value.getEndTime());
                if (_tmp_2 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_2);
                }
                final String _tmp_3;
                // The fee list is stored as a single string, so a change to one fee rewrites the
                // whole column value.
                _tmp_3 = LineItemArrayListTypeConverter.fromArrayList(value.getFees());
                if (_tmp_3 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_3);
                }
                // The id is a primitive long, so it is bound directly with no null branch.
                stmt.bindLong(7, value.getId());
                final String _tmp_4;
                _tmp_4 = SessionTypeConverter.fromSpace(value.getSpace());
                if (_tmp_4 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp_4);
                }
                final String _tmp_5;
                // The start time uses the same converter as the end time, and every ORDER BY in
                // the readers sorts on this column.
                _tmp_5 = DateTypeConverter.fromOffsetDateTime(value.getStartTime());
                if (_tmp_5 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_5);
                }
                // The total is written as a double but read back with getFloat, so it only keeps
                // float precision when it comes back out.
                stmt.bindDouble(10, value.getTotal());
                final String _tmp_6;
                // The transaction list is flattened to one string, just as the fee list is.
                _tmp_6 = TransactionArrayListTypeConverter.fromArrayList(value.getTransactions());
                if (_tmp_6 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_6);
                }
                // The user id is a primitive long and is always bound as a number.
                stmt.bindLong(12, value.getUser_id());
                final String _tmp_7;
                _tmp_7 = SessionTypeConverter.fromZone(value.getZone());
                if (_tmp_7 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_7);
                }
                final String _tmp_8;
                _tmp_8 = SessionTypeConverter.fromVehicle(value.getVehicle());
                if (_tmp_8 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_8);
                }
            }
        };
        this.deletionAdapterOfSession = new EntityDeletionOrUpdateAdapter<Session>(db) {
            @Override
            public String createQuery() {
                // The WHERE clause matches on id only. If no row matches, nothing is deleted and
                // no error is raised.
                return "DELETE FROM `sessions` WHERE `id` = ?";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, Session value) {
                // The one placeholder is the id, so no other field of the Session is read.
                stmt.bindLong(1, value.getId());
            }
        };
        this.updateAdapterOfSession = new EntityDeletionOrUpdateAdapter<Session>(db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict throw and undo this statement. Id appears
                // both in SET (placeholder 7) and in WHERE (placeholder 15), and both get the same
                // value, so an update never moves a row to another id.
                return "UPDATE OR ABORT `sessions` SET `card` = ?,`wallet` = ?,`thirdParty` = ?,`currency` = ?,`endTime` = ?,`fees` = ?,`id` = ?,`space` = ?,`startTime` = ?,`total` = ?,`transactions` = ?,`user_id` = ?,`zone` = ?,`vehicle` = ? WHERE `id` = ?";
            }
            
            @Override
            public void bind(SupportSQLiteStatement stmt, Session value) {
                // Placeholders 1–14 are bound exactly as in the insert adapter, and the WHERE id
                // is bound after them.
                final String _tmp;
                _tmp = SessionTypeConverter.fromCard(value.getCard());
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = SessionTypeConverter.fromWallet(value.getWallet());
                if (_tmp_1 == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp_1);
                }
                if (value.getThirdParty() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getThirdParty());
                }
                if (value.getCurrency() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCurrency());
                }
                final String _tmp_2;
                _tmp_2 = DateTypeConverter.fromOffsetDateTime(value.getEndTime());
                if (_tmp_2 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_2);
                }
                final String _tmp_3;
                _tmp_3 = LineItemArrayListTypeConverter.fromArrayList(value.getFees());
                if (_tmp_3 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_3);
                }
                stmt.bindLong(7, value.getId());
                final String _tmp_4;
                _tmp_4 = SessionTypeConverter.fromSpace(value.getSpace());
                if (_tmp_4 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp_4);
                }
                final String _tmp_5;
                _tmp_5 = DateTypeConverter.fromOffsetDateTime(value.getStartTime());
                if (_tmp_5 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_5);
                }
                stmt.bindDouble(10, value.getTotal());
                final String _tmp_6;
                _tmp_6 = TransactionArrayListTypeConverter.fromArrayList(value.getTransactions());
                if (_tmp_6 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_6);
                }
                stmt.bindLong(12, value.getUser_id());
                final String _tmp_7;
                _tmp_7 = SessionTypeConverter.fromZone(value.getZone());
                if (_tmp_7 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_7);
                }
                final String _tmp_8;
                _tmp_8 = SessionTypeConverter.fromVehicle(value.getVehicle());
                if (_tmp_8 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_8);
                }
                // The 15th placeholder is the WHERE id. If no row has this id the update changes
                // nothing and no error is raised.
                stmt.bindLong(15, value.getId());
            }
        };
        this.preparedStmtOfDeleteSessions = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so this removes every session row.
                final String _query = "DELETE FROM sessions";
                return _query;
            }
        };
        this.preparedStmtOfDeleteById = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Bound with a single id by deleteById, it removes at most the rows that carry
                // that id.
                final String _query = "DELETE FROM sessions WHERE id = ?";
                return _query;
            }
        };
    }
    
    @Override
    public void deleteById(final long id) {
        // Throws instead of running this blocking write when called from inside a suspending
        // (coroutine) transaction context.
        __db.assertNotSuspendingTransaction();
        // Takes the shared compiled statement. It must be handed back with release in the finally
        // block so later calls can reuse it.
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // Binds at index 1, the only placeholder. An id with no row deletes nothing.
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // Marking success before endTransaction makes the end commit. If executeUpdateDelete
            // throws, this line is skipped and the end rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Runs even after a failure, so the shared statement is always handed back once the
            // transaction is closed.
            preparedStmtOfDeleteById.release(_stmt);
        }
    }
    
    @Override
    public void deleteSessions() {
        // Same guard as in deleteById: it refuses to run inside a suspending transaction context.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteSessions.acquire();
        __db.beginTransaction();
        try {
            // Empties the table. Once the commit lands, every live query on `sessions` reruns and
            // emits an empty list, or null for getSession.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Handed back in the finally block so a failed bulk delete does not leave the shared
            // statement held.
            preparedStmtOfDeleteSessions.release(_stmt);
        }
    }
    
    @Override
    public LiveData<List<Session>> getActiveSessions(final OffsetDateTime date) {
        // datetime() parses both the stored end time and the bound date, so the comparison is
        // between normalized date-time values and not raw text. Any row whose end time is NULL or
        // unparseable gives NULL, which is never true, so that row is left out.
        final String _sql = "\n        SELECT * FROM sessions\n        WHERE datetime(sessions.endTime) > datetime(?)\n        ORDER BY datetime(startTime) DESC\n        ";
        // Takes a query object that holds one argument. It is released only in finalize below,
        // because every rerun reuses the same bound statement.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp;
        // If date is null, NULL is bound, datetime(NULL) is NULL and every comparison fails, so
        // the list is empty. Otherwise the date goes through the same converter used when rows
        // were written.
        _tmp = DateTypeConverter.fromOffsetDateTime(date);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // The tracker watches the `sessions` table. After each write to it, and when an observer
        // becomes active, it reruns call() off the main thread and posts the new list. The false
        // flag means the read is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"sessions"}, false, new Callable<List<Session>>() {
            @Override
            @SuppressWarnings("unchecked")
            public List<Session> call() throws Exception {
                // Runs the bound query directly, without copying the cursor and with no
                // cancellation signal. The cursor must be closed in the finally block below.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run, so the order of columns
                    // in SELECT * does not matter. A missing column throws and no list is emitted.
                    final int _cursorIndexOfCard = CursorUtil.getColumnIndexOrThrow(_cursor, "card");
                    final int _cursorIndexOfWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet");
                    final int _cursorIndexOfThirdParty = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdParty");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
                    final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "space");
                    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
                    final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
                    final int _cursorIndexOfTransactions = CursorUtil.getColumnIndexOrThrow(_cursor, "transactions");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "zone");
                    final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
                    // The list is sized to the row count up front. An empty result gives an empty
                    // list, never null.
                    final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Session _item;
                        final Card _tmpCard;
                        final String _tmp;
                        // getString returns null for a NULL column, and that null is passed on to
                        // the converter, which decides what a missing card becomes.
                        _tmp = _cursor.getString(_cursorIndexOfCard);
                        _tmpCard = SessionTypeConverter.cardFromJson(_tmp);
                        final Wallet _tmpWallet;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfWallet);
                        _tmpWallet = SessionTypeConverter.walletFromJson(_tmp_1);
                        final String _tmpThirdParty;
                        _tmpThirdParty = _cursor.getString(_cursorIndexOfThirdParty);
                        final String _tmpCurrency;
                        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        final OffsetDateTime _tmpEndTime;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfEndTime);
                        // The stored end time string is parsed back into an OffsetDateTime by the
                        // same converter that wrote it.
                        _tmpEndTime = DateTypeConverter.toOffsetDateTime(_tmp_2);
                        final ArrayList<LineItem> _tmpFees;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfFees);
                        _tmpFees = LineItemArrayListTypeConverter.fromString(_tmp_3);
                        final long _tmpId;
                        // getLong reads a NULL id as 0, but the insert always binds a long, so the
                        // column is written with a number.
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Space _tmpSpace;
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfSpace);
                        _tmpSpace = SessionTypeConverter.spaceFromJson(_tmp_4);
                        final OffsetDateTime _tmpStartTime;
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfStartTime);
                        _tmpStartTime = DateTypeConverter.toOffsetDateTime(_tmp_5);
                        final float _tmpTotal;
                        // Read as a float even though it was bound as a double, so a stored total
                        // such as 12.345678901 comes back rounded to float precision.
                        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
                        final ArrayList<Transaction> _tmpTransactions;
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfTransactions);
                        // The transaction string is rebuilt into a list by the matching fromString
                        // method, the counterpart of fromArrayList in the adapters.
                        _tmpTransactions = TransactionArrayListTypeConverter.fromString(_tmp_6);
                        final long _tmpUser_id;
                        _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
                        final Zone _tmpZone;
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfZone);
                        _tmpZone = SessionTypeConverter.zoneFromJson(_tmp_7);
                        final Vehicle _tmpVehicle;
                        final String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfVehicle);
                        _tmpVehicle = SessionTypeConverter.vehicleFromJson(_tmp_8);
                        // The constructor arguments follow the same fourteen-field order as the
                        // column list. Reordering either side would silently swap fields of the
                        // same type.
                        _item = new Session(_tmpCard,_tmpWallet,_tmpThirdParty,_tmpCurrency,_tmpEndTime,_tmpFees,_tmpId,_tmpSpace,_tmpStartTime,_tmpTotal,_tmpTransactions,_tmpUser_id,_tmpZone,_tmpVehicle);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed even when a converter throws, so a bad row cannot leave the cursor
                    // open.
                    _cursor.close();
                }
            }
            
            @Override
            protected void finalize() {
                // Hands the shared query object back to RoomSQLiteQuery's pool once the Callable
                // itself is discarded, since each rerun binds nothing new and reuses it.
                _statement.release();
            }
        });
    }
    
    @Override
    public Flowable<List<Session>> getActiveSessionsFlowable(final OffsetDateTime date) {
        // The SQL is identical to the LiveData version, so changing the filter or order means
        // editing both methods.
        final String _sql = "\n        SELECT * FROM sessions\n        WHERE datetime(sessions.endTime) > datetime(?)\n        ORDER BY datetime(startTime) DESC\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp;
        // A null date binds NULL here too, so the Flowable emits empty lists.
        _tmp = DateTypeConverter.fromOffsetDateTime(date);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        // RxRoom emits a first result on subscription and then a new one after each committed
        // write to `sessions`. A thrown exception in call() reaches the subscriber as an error.
        return RxRoom.createFlowable(__db, false, new String[]{"sessions"}, new Callable<List<Session>>() {
            @Override
            @SuppressWarnings("unchecked")
            public List<Session> call() throws Exception {
                // Opens a new cursor on each emission, reading the same bound statement again.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfCard = CursorUtil.getColumnIndexOrThrow(_cursor, "card");
                    final int _cursorIndexOfWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet");
                    final int _cursorIndexOfThirdParty = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdParty");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
                    final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "space");
                    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
                    final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
                    final int _cursorIndexOfTransactions = CursorUtil.getColumnIndexOrThrow(_cursor, "transactions");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "zone");
                    final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
                    // A query with no rows gives an empty list, which Flowable can emit, whereas a
                    // null could not be emitted.
                    final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Session _item;
                        final Card _tmpCard;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfCard);
                        _tmpCard = SessionTypeConverter.cardFromJson(_tmp);
                        final Wallet _tmpWallet;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfWallet);
                        _tmpWallet = SessionTypeConverter.walletFromJson(_tmp_1);
                        final String _tmpThirdParty;
                        _tmpThirdParty = _cursor.getString(_cursorIndexOfThirdParty);
                        final String _tmpCurrency;
                        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        final OffsetDateTime _tmpEndTime;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfEndTime);
                        _tmpEndTime = DateTypeConverter.toOffsetDateTime(_tmp_2);
                        final ArrayList<LineItem> _tmpFees;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfFees);
                        _tmpFees = LineItemArrayListTypeConverter.fromString(_tmp_3);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Space _tmpSpace;
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfSpace);
                        _tmpSpace = SessionTypeConverter.spaceFromJson(_tmp_4);
                        final OffsetDateTime _tmpStartTime;
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfStartTime);
                        _tmpStartTime = DateTypeConverter.toOffsetDateTime(_tmp_5);
                        final float _tmpTotal;
                        // The total comes back as a float here as well, so this stream and the
                        // LiveData reader show the same rounded value.
                        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
                        final ArrayList<Transaction> _tmpTransactions;
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfTransactions);
                        _tmpTransactions = TransactionArrayListTypeConverter.fromString(_tmp_6);
                        final long _tmpUser_id;
                        _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
                        final Zone _tmpZone;
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfZone);
                        _tmpZone = SessionTypeConverter.zoneFromJson(_tmp_7);
                        final Vehicle _tmpVehicle;
                        final String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfVehicle);
                        _tmpVehicle = SessionTypeConverter.vehicleFromJson(_tmp_8);
                        // The argument order matches the column order, as it does in every other
                        // reader in this class.
                        _item = new Session(_tmpCard,_tmpWallet,_tmpThirdParty,_tmpCurrency,_tmpEndTime,_tmpFees,_tmpId,_tmpSpace,_tmpStartTime,_tmpTotal,_tmpTransactions,_tmpUser_id,_tmpZone,_tmpVehicle);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closes the cursor before each emission returns, so no cursor outlives one
                    // run.
                    _cursor.close();
                }
            }
            
            @Override
            protected void finalize() {
                // Releases the query only when the Callable is collected, because the stream can
                // rerun it many times.
                _statement.release();
            }
        });
    }
    
    @Override
    public LiveData<List<Session>> getExpiredSessions() {
        // datetime('now') is read by SQLite in UTC each time the query runs, and runs only happen
        // after writes to the table. A session that simply passes its end time shows up here only
        // after the next write. A row ending exactly at the moment passed to getActiveSessions
        // appears in neither list, since both tests are strict.
        final String _sql = "\n        SELECT * FROM sessions\n        WHERE datetime(sessions.endTime) < datetime('now')\n        ORDER BY datetime(startTime) DESC\n        ";
        // The query takes zero arguments because the current time comes from SQLite itself and not
        // from a bound value.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"sessions"}, false, new Callable<List<Session>>() {
            @Override
            @SuppressWarnings("unchecked")
            public List<Session> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfCard = CursorUtil.getColumnIndexOrThrow(_cursor, "card");
                    final int _cursorIndexOfWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet");
                    final int _cursorIndexOfThirdParty = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdParty");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
                    final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "space");
                    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
                    final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
                    final int _cursorIndexOfTransactions = CursorUtil.getColumnIndexOrThrow(_cursor, "transactions");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "zone");
                    final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
                    // Sized from the cursor row count, and left empty when no session has ended
                    // yet.
                    final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Session _item;
                        final Card _tmpCard;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfCard);
                        _tmpCard = SessionTypeConverter.cardFromJson(_tmp);
                        final Wallet _tmpWallet;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfWallet);
                        _tmpWallet = SessionTypeConverter.walletFromJson(_tmp_1);
                        final String _tmpThirdParty;
                        _tmpThirdParty = _cursor.getString(_cursorIndexOfThirdParty);
                        final String _tmpCurrency;
                        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        final OffsetDateTime _tmpEndTime;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfEndTime);
                        // The end time is parsed back with the same converter used for the filter
                        // value in getActiveSessions.
                        _tmpEndTime = DateTypeConverter.toOffsetDateTime(_tmp_2);
                        final ArrayList<LineItem> _tmpFees;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfFees);
                        _tmpFees = LineItemArrayListTypeConverter.fromString(_tmp_3);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Space _tmpSpace;
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfSpace);
                        _tmpSpace = SessionTypeConverter.spaceFromJson(_tmp_4);
                        final OffsetDateTime _tmpStartTime;
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfStartTime);
                        _tmpStartTime = DateTypeConverter.toOffsetDateTime(_tmp_5);
                        final float _tmpTotal;
                        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
                        final ArrayList<Transaction> _tmpTransactions;
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfTransactions);
                        _tmpTransactions = TransactionArrayListTypeConverter.fromString(_tmp_6);
                        final long _tmpUser_id;
                        _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
                        final Zone _tmpZone;
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfZone);
                        _tmpZone = SessionTypeConverter.zoneFromJson(_tmp_7);
                        final Vehicle _tmpVehicle;
                        final String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfVehicle);
                        _tmpVehicle = SessionTypeConverter.vehicleFromJson(_tmp_8);
                        // Each expired row becomes a full Session, with its card, wallet, fees and
                        // transactions rebuilt.
                        _item = new Session(_tmpCard,_tmpWallet,_tmpThirdParty,_tmpCurrency,_tmpEndTime,_tmpFees,_tmpId,_tmpSpace,_tmpStartTime,_tmpTotal,_tmpTransactions,_tmpUser_id,_tmpZone,_tmpVehicle);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally whatever the outcome of the row mapping.
                    _cursor.close();
                }
            }
            
            @Override
            protected void finalize() {
                // Releases the zero-argument query when the Callable is discarded.
                _statement.release();
            }
        });
    }
    
    @Override
    public LiveData<Session> getSession(final long id) {
        final String _sql = "SELECT * FROM sessions WHERE id = ?";
        // Takes one argument, the id. It is released only when the Callable is finalized.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // The result type is one Session and not a list, so the tracker posts null when the row is
        // missing.
        return __db.getInvalidationTracker().createLiveData(new String[]{"sessions"}, false, new Callable<Session>() {
            @Override
            @SuppressWarnings("unchecked")
            public Session call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfCard = CursorUtil.getColumnIndexOrThrow(_cursor, "card");
                    final int _cursorIndexOfWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet");
                    final int _cursorIndexOfThirdParty = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdParty");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
                    final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "space");
                    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
                    final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
                    final int _cursorIndexOfTransactions = CursorUtil.getColumnIndexOrThrow(_cursor, "transactions");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "zone");
                    final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
                    final Session _result;
                    // Only the first row is read. If the id matches more than one row, the rest
                    // are ignored.
                    if(_cursor.moveToFirst()) {
                        final Card _tmpCard;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfCard);
                        _tmpCard = SessionTypeConverter.cardFromJson(_tmp);
                        final Wallet _tmpWallet;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfWallet);
                        _tmpWallet = SessionTypeConverter.walletFromJson(_tmp_1);
                        final String _tmpThirdParty;
                        _tmpThirdParty = _cursor.getString(_cursorIndexOfThirdParty);
                        final String _tmpCurrency;
                        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        final OffsetDateTime _tmpEndTime;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfEndTime);
                        _tmpEndTime = DateTypeConverter.toOffsetDateTime(_tmp_2);
                        final ArrayList<LineItem> _tmpFees;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfFees);
                        _tmpFees = LineItemArrayListTypeConverter.fromString(_tmp_3);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Space _tmpSpace;
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfSpace);
                        _tmpSpace = SessionTypeConverter.spaceFromJson(_tmp_4);
                        final OffsetDateTime _tmpStartTime;
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfStartTime);
                        _tmpStartTime = DateTypeConverter.toOffsetDateTime(_tmp_5);
                        final float _tmpTotal;
                        // The total is read as a float, as in the list readers.
                        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
                        final ArrayList<Transaction> _tmpTransactions;
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfTransactions);
                        _tmpTransactions = TransactionArrayListTypeConverter.fromString(_tmp_6);
                        final long _tmpUser_id;
                        _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
                        final Zone _tmpZone;
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfZone);
                        _tmpZone = SessionTypeConverter.zoneFromJson(_tmp_7);
                        final Vehicle _tmpVehicle;
                        final String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfVehicle);
                        _tmpVehicle = SessionTypeConverter.vehicleFromJson(_tmp_8);
                        // The argument order matches the column list, the same as in the list
                        // queries.
                        _result = new Session(_tmpCard,_tmpWallet,_tmpThirdParty,_tmpCurrency,_tmpEndTime,_tmpFees,_tmpId,_tmpSpace,_tmpStartTime,_tmpTotal,_tmpTransactions,_tmpUser_id,_tmpZone,_tmpVehicle);
                    } else {
                        // No row with this id, for example after deleteById or deleteSessions,
                        // emits null, so observers must handle a missing session.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
            
            @Override
            protected void finalize() {
                // Releases the id-bound query when the Callable is discarded.
                _statement.release();
            }
        });
    }
    
    @Override
    public LiveData<List<Session>> getSessions() {
        // With DESC, rows whose startTime is NULL or unparseable get a NULL datetime. SQLite sorts
        // NULL below every value, so those rows come last.
        final String _sql = "\n        SELECT * FROM sessions\n        ORDER BY datetime(startTime) DESC\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"sessions"}, false, new Callable<List<Session>>() {
            @Override
            @SuppressWarnings("unchecked")
            public List<Session> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfCard = CursorUtil.getColumnIndexOrThrow(_cursor, "card");
                    final int _cursorIndexOfWallet = CursorUtil.getColumnIndexOrThrow(_cursor, "wallet");
                    final int _cursorIndexOfThirdParty = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdParty");
                    final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
                    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
                    final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfSpace = CursorUtil.getColumnIndexOrThrow(_cursor, "space");
                    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
                    final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
                    final int _cursorIndexOfTransactions = CursorUtil.getColumnIndexOrThrow(_cursor, "transactions");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "zone");
                    final int _cursorIndexOfVehicle = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicle");
                    // An empty table gives an empty list, never null.
                    final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Session _item;
                        final Card _tmpCard;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfCard);
                        _tmpCard = SessionTypeConverter.cardFromJson(_tmp);
                        final Wallet _tmpWallet;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfWallet);
                        _tmpWallet = SessionTypeConverter.walletFromJson(_tmp_1);
                        final String _tmpThirdParty;
                        _tmpThirdParty = _cursor.getString(_cursorIndexOfThirdParty);
                        final String _tmpCurrency;
                        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
                        final OffsetDateTime _tmpEndTime;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfEndTime);
                        _tmpEndTime = DateTypeConverter.toOffsetDateTime(_tmp_2);
                        final ArrayList<LineItem> _tmpFees;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfFees);
                        _tmpFees = LineItemArrayListTypeConverter.fromString(_tmp_3);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final Space _tmpSpace;
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfSpace);
                        _tmpSpace = SessionTypeConverter.spaceFromJson(_tmp_4);
                        final OffsetDateTime _tmpStartTime;
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfStartTime);
                        _tmpStartTime = DateTypeConverter.toOffsetDateTime(_tmp_5);
                        final float _tmpTotal;
                        _tmpTotal = _cursor.getFloat(_cursorIndexOfTotal);
                        final ArrayList<Transaction> _tmpTransactions;
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfTransactions);
                        // Rebuilds the stored transaction list string into Transaction objects.
                        _tmpTransactions = TransactionArrayListTypeConverter.fromString(_tmp_6);
                        final long _tmpUser_id;
                        _tmpUser_id = _cursor.getLong(_cursorIndexOfUserId);
                        final Zone _tmpZone;
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfZone);
                        _tmpZone = SessionTypeConverter.zoneFromJson(_tmp_7);
                        final Vehicle _tmpVehicle;
                        final String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfVehicle);
                        _tmpVehicle = SessionTypeConverter.vehicleFromJson(_tmp_8);
                        // Field order must follow the same column order as the insert and update
                        // adapters.
                        _item = new Session(_tmpCard,_tmpWallet,_tmpThirdParty,_tmpCurrency,_tmpEndTime,_tmpFees,_tmpId,_tmpSpace,_tmpStartTime,_tmpTotal,_tmpTransactions,_tmpUser_id,_tmpZone,_tmpVehicle);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed in finally so an error while mapping a row cannot leak
                    // it.
                    _cursor.close();
                }
            }
            
            @Override
            protected void finalize() {
                // Releases the query object once the LiveData's Callable is no longer referenced.
                _statement.release();
            }
        });
    }
    
    @Override
    public void save(final Session session) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Because of OR REPLACE, saving a Session whose id is already present overwrites that
            // row completely.
            insertionAdapterOfSession.insert(session);
            // Commits only when the insert did not throw. Otherwise endTransaction rolls it back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public void delete(final Session session) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows deleted, and that count is dropped here, so a
            // missing row goes unnoticed.
            deletionAdapterOfSession.handle(session);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public void update(final Session session) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A constraint conflict throws out of handle, skips setTransactionSuccessful, and the
            // finally block rolls the change back.
            updateAdapterOfSession.handle(session);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public long insert(final Session entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insertAndReturnId gives SQLite's rowid for the insert, and the value is returned
            // only after the commit is marked.
            long _result = insertionAdapterOfSession.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
    
    @Override
    public Long[] insert(final Session... entities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns boxed row ids in the same order as the arguments. Passing no sessions gives
            // an empty array and writes nothing.
            Long[] _result = insertionAdapterOfSession.insertAndReturnIdsArrayBox(entities);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Ends the shared transaction, committing all inserts only if every one succeeded.
            __db.endTransaction();
        }
    }
}
