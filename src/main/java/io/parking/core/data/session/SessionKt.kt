@file:JvmName("SessionKt")

package io.parking.core.data.session

import io.parking.core.utils.ClockUtils

import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

import kotlin.math.max

import org.threeten.bp.Duration
import org.threeten.bp.OffsetDateTime

/**
 * Whole seconds until endTime, clamped at 0 once the session has ended.
 */
fun Session.timeRemaining(): Long =
    max(0L, endTime.toEpochSecond() - ClockUtils.currentTimeMillis() / 1000L)

/**
 * The active sessions, read again with the time then whenever the sessions table changes and when
 * the earliest of them ends.
 */
fun SessionDao.watchActiveSessions(): Flowable<List<Session>> =
    getActiveSessionsFlowable(OffsetDateTime.now()).switchMap { activeSessionsUntilFirstEnd() }

private fun SessionDao.activeSessionsUntilFirstEnd(): Flowable<List<Session>> =
    getActiveSessionsFlowable(OffsetDateTime.now()).take(1).concatMap { sessions ->
        val end = sessions.minOfOrNull { it.endTime } ?: return@concatMap Flowable.just(sessions)
        val untilEnd = max(0L, Duration.between(OffsetDateTime.now(), end).toMillis())
        Flowable.just(sessions).concatWith(
            Flowable.timer(untilEnd, TimeUnit.MILLISECONDS).concatMap { activeSessionsUntilFirstEnd() })
    }
