/*
 * Exchanges a Google Pay token string for a payment token from PaymentTokenService. The work runs
 * on the IO context, and every outcome, success or failure, comes back wrapped in a Resource
 * instead of being thrown.
 */
package io.parking.core.data.payments

import com.google.gson.JsonParser
import io.parking.core.data.Resource
import io.parking.core.utils.ParkingContext
import kotlinx.coroutines.withContext
import timber.log.Timber

class PCIPaymentRepository(private val contextProvider: ParkingContext,
                           private val service: PaymentTokenService
) {

    suspend fun getPCITokenAsync(gPayToken:String): Resource<PaymentToken> = withContext(contextProvider.io) {
        try {
            // The raw token text is parsed into a JSON tree so it is sent as nested JSON, not as a
            // quoted string; malformed text throws and ends in the catch.
            val tokenizationData = PaymentTokenService.PaymentData(payload=JsonParser.parseString(gPayToken))
            val response = service.getToken(tokenizationData).await()
            if (response.isSuccessful) { return@withContext Resource.success(response.body()) }
            Timber.e("!!! + ${response.message()} + thrown when retrieving payment token")
            // A reply outside the 2xx range becomes an error that carries the HTTP status message.
            return@withContext Resource.error("Network request failed",
                data = null,
                error = Resource.Error(response.message())) }
        catch (ex: Exception) {
            Timber.e(ex,"!!! Caught error retrieving payment token")
            // Parse, network and await failures all end here, keeping only the exception message.
            return@withContext Resource.error(ex.message, null, null) }
    }
}
