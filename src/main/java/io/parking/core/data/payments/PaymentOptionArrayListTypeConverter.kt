/*
 * Converts PaymentOption lists to and from JSON with one shared Gson that handles OffsetDateTime
 * through the registered adapter.
 */
package io.parking.core.data.payments

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.parking.core.data.api.OffsetDateTimeTypeAdapter
import org.threeten.bp.OffsetDateTime

object PaymentOptionArrayListTypeConverter {

    /**
     * Registering the adapter sends each option's endTime through OffsetDateTimeTypeAdapter
     * instead of Gson's default reflection.
     */
    private val gson = GsonBuilder().registerTypeAdapter(OffsetDateTime::class.java, OffsetDateTimeTypeAdapter()).create()

    @JvmStatic
    fun fromArrayList(list : java.util.ArrayList<PaymentOption>): String {

        return gson.toJson(list)
    }

    @JvmStatic
    fun fromString(value: String): java.util.ArrayList<PaymentOption> {

        val listType = object : TypeToken<java.util.ArrayList<PaymentOption>>() {}.type
        return gson.fromJson(value, listType)
    }
}
