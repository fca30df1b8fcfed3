/*
 * Converts LineItem lists to and from JSON text, creating a new Gson on each call.
 */
package io.parking.core.data.lineitem

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object LineItemArrayListTypeConverter {

    @JvmStatic
    fun fromArrayList(list : java.util.ArrayList<LineItem>): String {

        return Gson().toJson(list)
    }

    @JvmStatic
    fun fromString(value: String): java.util.ArrayList<LineItem> {

        // The TypeToken subclass keeps the LineItem element type that erasure would otherwise
        // drop.
        val listType = object : TypeToken<java.util.ArrayList<LineItem>>() {}.type
        return Gson().fromJson(value, listType)
    }
}
