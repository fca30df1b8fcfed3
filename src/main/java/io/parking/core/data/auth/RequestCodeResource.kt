/*
 * Asks the auth service to send a code to an email or phone, and reports the reply as a Resource
 * of Void, whose success data is null.
 */
package io.parking.core.data.auth

import androidx.lifecycle.LiveData
import io.parking.core.data.AppExecutors
import io.parking.core.data.NetworkUnboundResource
import io.parking.core.data.api.ApiResponse

/**
 * Sends a new code to [value] by email, SMS or voice call.
 */
class RequestCodeResource(
    private val authClient: AuthClient,
    private val type: AuthService.Method,
    private val value: String,
    appExecutors: AppExecutors
) : NetworkUnboundResource<Void>(appExecutors) {

    override fun createCall(): LiveData<ApiResponse<Void>> {
        // VOICE differs from PHONE only by voice = true; the fields not set stay null.
        val body = when (type) {
            AuthService.Method.EMAIL -> AuthService.RequestBody(email = value)
            AuthService.Method.PHONE -> AuthService.RequestBody(phone = value)
            AuthService.Method.VOICE -> AuthService.RequestBody(phone = value, voice = true)
        }
        return authClient.authService.request(body)
    }
}
