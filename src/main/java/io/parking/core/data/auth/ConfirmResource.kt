/*
 * Sends the code, with the email or phone it went to, through authClient's auth service.
 * NetworkUnboundResource turns the reply into a Resource holding the temporary login code.
 */
package io.parking.core.data.auth

import androidx.lifecycle.LiveData
import io.parking.core.data.AppExecutors
import io.parking.core.data.NetworkUnboundResource
import io.parking.core.data.api.ApiResponse

/**
 * Confirms the code sent to [value]; the response holds the temporary login code.
 */
class ConfirmResource(
    private val authClient: AuthClient,
    private val type: AuthService.Method,
    private val value: String,
    private val code: String,
    appExecutors: AppExecutors
) : NetworkUnboundResource<AuthService.ConfirmationResponse>(appExecutors) {

    override fun createCall(): LiveData<ApiResponse<AuthService.ConfirmationResponse>> {
        // PHONE and VOICE both send the value as phone, since the confirm body has no voice flag.
        val body = when (type) {
            AuthService.Method.EMAIL -> AuthService.ConfirmBody(email = value, code = code)
            else -> AuthService.ConfirmBody(phone = value, code = code)
        }
        return authClient.authService.confirm(body)
    }
}
