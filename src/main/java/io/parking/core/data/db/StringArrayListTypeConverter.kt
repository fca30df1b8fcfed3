/*
 * Stores a string list as a JSON array, for example ["a", "b"], and reads it back; null stays
 * null.
 */
package io.parking.core.data.db

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object StringArrayListTypeConverter {

    @JvmStatic
    fun fromArrayList(list: java.util.ArrayList<String>?): String? = list?.let { Gson().toJson(it) }

    @JvmStatic
    fun fromString(value: String?): java.util.ArrayList<String>? {
        // The TypeToken keeps the String element type, which erasure would otherwise drop.
        val listType = object : TypeToken<java.util.ArrayList<String>>() {}.type
        return value?.let { Gson().fromJson(it, listType) }
    }
}
