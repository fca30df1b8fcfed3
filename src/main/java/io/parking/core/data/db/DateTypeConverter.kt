package io.parking.core.data.db

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Stores times as ISO-8601 text with their offset, a form SQLite's datetime() reads.
 */
object DateTypeConverter {

    @JvmStatic
    fun fromOffsetDateTime(date: OffsetDateTime?): String? = date?.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    @JvmStatic
    fun toOffsetDateTime(value: String?): OffsetDateTime? =
        value?.let { OffsetDateTime.parse(it, DateTimeFormatter.ISO_OFFSET_DATE_TIME) }
}
