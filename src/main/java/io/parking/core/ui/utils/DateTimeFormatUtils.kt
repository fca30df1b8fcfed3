package io.parking.core.ui.utils

import android.content.Context
import android.text.format.DateFormat
import java.util.Locale
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

object DateTimeFormatUtils {

    /** The time of day in the device's time zone, in its 12- or 24-hour style. */
    fun formatTime(time: OffsetDateTime, context: Context): String {
        val pattern = if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a"
        return time.atZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))
    }
}
