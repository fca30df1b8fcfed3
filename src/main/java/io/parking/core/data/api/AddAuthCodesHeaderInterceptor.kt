/*
 * Adds a bearer Authorization header carrying the stored access_token to each outgoing request,
 * looking the token up synchronously on the IO scheduler. When the lookup yields no token, the
 * request goes on unchanged.
 */
package io.parking.core.data.api

import io.parking.core.data.auth.TokenRepository
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

class AddAuthCodesHeaderInterceptor(private val tokenRepository: TokenRepository) :
    Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()

        // If we've got an access token, attach it to the header here.
        tokenRepository.load("access_token")
            .subscribeOn(Schedulers.io())
            .blockingGet()
            ?.let {
                Timber.d("${AddAuthCodesHeaderInterceptor::class.java.simpleName}: adding bearer token")
                request = attachAuthorizationHeader(chain.request(), it.value).build()
            }

        return chain.proceed(request)
    }
}
