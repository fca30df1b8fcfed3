package io.parking.core.utils

/**
 * The clock the app reads the current time from.
 */
object ClockUtils {
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
