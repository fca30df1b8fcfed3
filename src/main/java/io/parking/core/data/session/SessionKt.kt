@file:JvmName("SessionKt")

package io.parking.core.data.session

import io.parking.core.utils.ClockUtils

import kotlin.math.max

/**
 * Whole seconds until endTime, clamped at 0 once the session has ended.
 */
fun Session.timeRemaining(): Long =
    max(0L, endTime.toEpochSecond() - ClockUtils.currentTimeMillis() / 1000L)
