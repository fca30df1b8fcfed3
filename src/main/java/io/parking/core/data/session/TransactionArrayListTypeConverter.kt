/*
 * Converts a transaction list to a JSON string with Gson and back. Null passes through as null in
 * both directions, and the TypeToken keeps the element type for reading.
 */
package io.parking.core.data.session

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object TransactionArrayListTypeConverter {

    @JvmStatic
    fun fromArrayList(list: java.util.ArrayList<Transaction>?): String? = list?.let { Gson().toJson(it) }

    @JvmStatic
    fun fromString(value: String?): java.util.ArrayList<Transaction>? {
        val listType = object : TypeToken<java.util.ArrayList<Transaction>>() {}.type
        return value?.let { Gson().fromJson(it, listType) }
    }
}
