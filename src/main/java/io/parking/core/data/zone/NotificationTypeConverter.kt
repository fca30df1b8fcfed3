/*
 * Converts a zone notification list to a JSON string with Gson and back. Null passes through as
 * null in both directions, and the TypeToken keeps the element type for reading.
 */
package io.parking.core.data.zone

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object NotificationTypeConverter {

    @JvmStatic
    fun toJsonString(list: java.util.ArrayList<Notification>?): String? = list?.let { Gson().toJson(it) }

    @JvmStatic
    fun fromJsonString(value: String?): java.util.ArrayList<Notification>? {
        val listType = object : TypeToken<java.util.ArrayList<Notification>>() {}.type
        return value?.let { Gson().fromJson(it, listType) }
    }
}
