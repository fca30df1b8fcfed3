/*
 * Every token request is one form post to the token endpoint with a grant type. store splits each
 * response between the two repositories, and later reads go through load. requestInitial stores
 * before it loads the access token, and refresh needs a refresh token that an earlier grant
 * stored.
 */
package io.parking.core.data.auth

import com.google.gson.annotations.SerializedName
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Requests the auth tokens from the token endpoint and keeps them: the user's tokens in
 * [tokenRepository], the payment service's in [pciTokenRepository].
 */
class TokenClient(
    private val tokenService: TokenService,
    private val tokenRepository: TokenRepository,
    private val pciTokenRepository: PCITokenRepository
) {

    /**
     * Retrofit leaves out fields whose value is null, so each grant sends only the fields it sets.
     */
    interface TokenService {
        @FormUrlEncoded
        @POST("/v1/oauth/token")
        fun token(
            @Field("grant_type") grantType: String,
            @Field("username") userName: String? = null,
            @Field("password") password: String? = null,
            @Field("refresh_token") refreshToken: String? = null
        ): Single<TokenResponse>
    }

    data class TokenResponse(
        @SerializedName("access_token") val accessToken: String?,
        @SerializedName("id_token") val idToken: String?,
        @SerializedName("refresh_token") val refreshToken: String?,
        @SerializedName("pci_access_token") val pciAccessToken: String?
    )

    /** Fails with NoSuchElementException when no token of that name is stored. */
    fun load(name: String): Single<Token> = tokenRepository.load(name).toSingle()

    /**
     * PCI tokens are cleared only after the user tokens clear without error.
     */
    fun clear(): Completable = tokenRepository.clear().doOnComplete { pciTokenRepository.clear() }

    /** The app's own access token, which the sign-in calls carry before a user is known. */
    fun requestInitial(): Flowable<Token> =
        tokenService.token("client_credentials").flatMapCompletable { store(it) }
            .andThen(load("access_token"))
            .toFlowable()

    fun requestTokens(userName: String, password: String): Completable =
        tokenService.token("password", userName = userName, password = password).flatMapCompletable { store(it) }

    /**
     * With no stored refresh token, it fails with NoSuchElementException before any request is
     * sent.
     */
    fun refresh(): Completable =
        load("refresh_token")
            .flatMap { tokenService.token("refresh_token", refreshToken = it.value) }
            .flatMapCompletable { store(it) }

    private fun store(response: TokenResponse): Completable {
        // The PCI token is saved when store is called, before the returned Completable runs, so it
        // stays even if saving the user tokens fails.
        response.pciAccessToken?.let { pciTokenRepository.save(PCIToken("pci_access_token", it)) }
        // Only names present in the response are written. A response without refresh_token, for
        // example, leaves the stored one in place.
        return tokenRepository.save(listOfNotNull(
            response.accessToken?.let { Token("access_token", it) },
            response.idToken?.let { Token("id_token", it) },
            response.refreshToken?.let { Token("refresh_token", it) }
        ))
    }
}
