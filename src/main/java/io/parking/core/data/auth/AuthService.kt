package io.parking.core.data.auth

import androidx.lifecycle.LiveData
import com.google.gson.annotations.SerializedName
import io.parking.core.data.api.ApiResponse
import io.parking.core.data.user.UserService
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * Sign-in by a code sent to an email or phone, then a PIN. Calls carry the access token.
 */
interface AuthService {

    enum class Method {
        EMAIL,
        PHONE,
        VOICE
    }

    /** Sends a code by email, by SMS, or by a voice call when [voice] is true. */
    @POST("/v1/auth/codes")
    fun request(@Body body: RequestBody): LiveData<ApiResponse<Void>>

    /** Trades a sent code for a temporary login code. */
    @POST("/v1/auth/codes/confirm")
    fun confirm(@Body body: ConfirmBody): LiveData<ApiResponse<ConfirmationResponse>>

    @POST("/v1/auth/pin")
    fun verify(@Body body: VerifyPinBody): Single<CredentialsResponse>

    @POST("/v1/users")
    fun createUser(@Body body: UserService.CreateUserBody): Single<CredentialsResponse>

    @PUT("/v1/auth/pin")
    fun resetPin(@Body body: ResetPinBody): Completable

    data class RequestBody(val email: String? = null, val phone: String? = null, val voice: Boolean? = null)

    data class ConfirmBody(val email: String? = null, val phone: String? = null, val code: String)

    data class ConfirmationResponse(@SerializedName("temporary_login_code") val temporaryLoginCode: String)

    data class VerifyPinBody(
        val email: String? = null,
        val phone: String? = null,
        @SerializedName("temporary_login_code") val temporaryLoginCode: String?,
        val pin: String
    )

    data class ResetPinBody(val pin: String, @SerializedName("temporary_login_code") val temporaryLoginCode: String)

    /** The one-time credentials that [TokenClient.requestTokens] trades for the user's tokens. */
    data class CredentialsResponse(@SerializedName("user_id") val userId: String, val password: String)
}
