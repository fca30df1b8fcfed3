package io.parking.core.data

/**
 * How long a row stays fresh after its `updated` stamp.
 */
enum class CachePolicy(private val validityMillis: Long) {
    SECOND(1000L),
    MINUTE(60 * 1000L),
    DEFAULT(5 * 60 * 1000L);

    /** Rows stamped at or before this time are stale. */
    fun minValidTime(): Long = System.currentTimeMillis() - validityMillis
}
