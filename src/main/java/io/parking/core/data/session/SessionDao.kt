/*
 * SessionDao declares the session queries and writes on top of BaseDao. Active sessions are judged
 * against a time the caller passes, so a result does not change as that time goes by.
 */
package io.parking.core.data.session

import androidx.lifecycle.LiveData

import io.reactivex.Flowable

import io.parking.core.data.BaseDao

import org.threeten.bp.OffsetDateTime

abstract class SessionDao : BaseDao<Session> {
    abstract fun getActiveSessions(time: OffsetDateTime): LiveData<List<Session>>

    /**
     * Session.kt re-calls this with a fresh time after each session ends.
     */
    abstract fun getActiveSessionsFlowable(time: OffsetDateTime): Flowable<List<Session>>

    abstract fun getExpiredSessions(): LiveData<List<Session>>

    abstract fun getSessions(): LiveData<List<Session>>

    abstract fun getSession(id: Long): LiveData<Session?>

    abstract fun save(session: Session)

    abstract fun deleteById(id: Long)

    abstract fun deleteSessions()
}
