package io.parking.core.data.user

import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import retrofit2.http.GET

interface UserService {

    /** The signed-in user; the call carries the id token. */
    @GET("/v1/users/me")
    fun getUser(): Single<User>

    data class CreateUserBody(
        val email: String? = null,
        val phone: String? = null,
        @SerializedName("temporary_login_code") val temporaryLoginCode: String?,
        val pin: String
    )
}
