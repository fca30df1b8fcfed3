/*
 * Retrofit interface that POSTs a provider name and a JSON payload to the token endpoint and
 * returns a Deferred response for the caller to await.
 */
package io.parking.core.data.payments

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface PaymentTokenService {

    @POST("/v1/payments/tokens/")
    fun getToken(@Body data: PaymentData)
        : Deferred<Response<PaymentToken>>

    data class PaymentData(
            @SerializedName("provider") val provider: String = Provider.GOOGLE,
            @SerializedName("payload") val payload: JsonElement) {
        object Provider {
            const val GOOGLE = "google"
        }
    }
}
