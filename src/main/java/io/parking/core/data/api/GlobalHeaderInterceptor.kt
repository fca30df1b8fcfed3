package io.parking.core.data.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Intercepts all request to attach global parameters like languages or user agent
 */
class GlobalHeaderInterceptor : Interceptor {

    /**
     * The locale query parameter is added first, then the User-Agent header, on every request.
     */
    override fun intercept(chain: Interceptor.Chain): Response = chain.run {
        val req = attachLocaleParameter(chain.request()).build()
        proceed(attachUserAgent(req).build())
    }
}
