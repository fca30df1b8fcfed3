/*
 * Session holds one parking session as parsed from JSON, with helpers that derive its seconds left
 * and a stream of active sessions that refreshes itself when the earliest session ends.
 * `watchActiveSessions` re-runs `activeSessionsUntilFirstEnd` on each table change, and that
 * function re-queries with a fresh current time after each end.
 */
package io.parking.core.data.session

import com.google.gson.annotations.SerializedName

import io.parking.core.data.lineitem.LineItem
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.space.Space
import io.parking.core.data.vehicle.Vehicle
import io.parking.core.data.wallet.Wallet
import io.parking.core.data.zone.Zone
import io.parking.core.utils.ClockUtils

import io.reactivex.Flowable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlin.math.max

import org.threeten.bp.Duration
import org.threeten.bp.OffsetDateTime

/**
 * The snake_case `SerializedName` values map the JSON keys for Gson; the end and start times fall
 * back to the moment of construction when no value is passed.
 */
data class Session(
    var card: Card?,
    var wallet: Wallet?,
    @SerializedName("third_party")
    var thirdParty: String?,
    var currency: String,
    @SerializedName("end_time")
    var endTime: OffsetDateTime = OffsetDateTime.now(),
    var fees: ArrayList<LineItem> = ArrayList(),
    var id: Long = 0,
    var space: Space?,
    @SerializedName("start_time")
    var startTime: OffsetDateTime = OffsetDateTime.now(),
    var total: Float,
    @SerializedName("transactions")
    var transactions: ArrayList<Transaction>?,
    var user_id: Long,
    var zone: Zone,
    var vehicle: Vehicle?
)

/**
 * Seconds left, clamped at zero. For example, with endTime at epoch second 1000 and the clock at
 * 940500 ms, this is 1000 - 940 = 60; millisecond remainders are truncated.
 */
fun Session.timeRemaining(): Long =
    max(0L, endTime.toEpochSecond() - ClockUtils.currentTimeMillis() / 1000L)

/**
 * The active sessions, read again with the time then whenever the sessions table changes and when
 * the earliest of them ends.
 */
fun SessionDao.watchActiveSessions(): Flowable<List<Session>> =
    getActiveSessionsFlowable(OffsetDateTime.now()).switchMap { activeSessionsUntilFirstEnd() }

/**
 * Takes one snapshot and emits it; an empty list emits and completes. Otherwise it waits until the
 * earliest endTime and calls itself again, because each query judges "active" against the time it
 * was given. A newer outer emission in switchMap disposes this chain, including a pending timer.
 */
private fun SessionDao.activeSessionsUntilFirstEnd(): Flowable<List<Session>> =
    getActiveSessionsFlowable(OffsetDateTime.now()).take(1).concatMap { sessions ->
        val end = sessions.minOfOrNull { it.endTime } ?: return@concatMap Flowable.just(sessions)
        // With the earliest end 90 seconds ahead this is 90000 ms; an end already past clamps to 0
        // and re-queries at once.
        val untilEnd = max(0L, Duration.between(OffsetDateTime.now(), end).toMillis())
        Flowable.just(sessions).concatWith(
            Flowable.timer(untilEnd, TimeUnit.MILLISECONDS).concatMap { activeSessionsUntilFirstEnd() })
    }
