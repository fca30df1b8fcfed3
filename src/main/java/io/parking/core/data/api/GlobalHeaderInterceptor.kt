package io.parking.core.data.api

import io.parking.core.ui.utils.getLocale
import okhttp3.Interceptor
import okhttp3.Request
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

/**
 * Adds a simple locale query parameter to the request in the form of:
 *
 * locale={locale} : Where locale is in the form of 'en', 'pt', etc
 *
 * @return the newly modified request builder
 */
fun attachLocaleParameter(request: Request): Request.Builder =
    request.newBuilder().apply {
        val urlBuilder = request.url().newBuilder()
        // addQueryParameter appends, so a URL already carrying locale ends up with two values.
        urlBuilder.addQueryParameter("locale", getLocale())
        url(urlBuilder.build())
    }

fun attachUserAgent(request: Request): Request.Builder =
    request.newBuilder().apply {
        // Falls back to a fixed agent string when the http.agent system property is unset.
        addHeader("User-Agent", System.getProperty("http.agent") ?: "PP Android V2")
    }
