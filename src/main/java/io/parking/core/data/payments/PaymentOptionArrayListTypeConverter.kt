package io.parking.core.data.payments

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object PaymentOptionArrayListTypeConverter {

    @JvmStatic
    fun fromArrayList(list : java.util.ArrayList<PaymentOption>): String {

        return Gson().toJson(list)
    }

    @JvmStatic
    fun fromString(value: String): java.util.ArrayList<PaymentOption> {

        // The TypeToken keeps the element type, so each entry deserializes as PaymentOption.
        val listType = object : TypeToken<java.util.ArrayList<PaymentOption>>() {}.type
        return Gson().fromJson(value, listType)
    }
}
