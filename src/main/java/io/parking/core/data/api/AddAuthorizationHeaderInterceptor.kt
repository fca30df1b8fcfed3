package io.parking.core.data.api

import io.parking.core.data.auth.TokenRepository
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

/**
 * Interceptor to add the `Authorization` header with the stored id token.
 */
class AddAuthorizationHeaderInterceptor(private val tokenRepository: TokenRepository) :
    Interceptor {
    /**
     * Blocks the calling OkHttp thread until the id token loads from the repository; when no token
     * is stored, the original request proceeds without an Authorization header.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()

        // If we have one, make sure an Authorization header gets attached.
        tokenRepository.load("id_token")
            .subscribeOn(Schedulers.io())
            .blockingGet()
            ?.let {
                Timber.d("${AddAuthorizationHeaderInterceptor::class.java.simpleName}: adding bearer token")
                request = attachAuthorizationHeader(chain.request(), it.value).build()
            }

        return chain.proceed(request)
    }
}

/**
 * Uses addHeader, so an Authorization header already on the request is kept alongside this one.
 */
fun attachAuthorizationHeader(request: Request, accessToken: String): Request.Builder =
    request.newBuilder().apply {
        addHeader("Authorization", "Bearer $accessToken")
    }
