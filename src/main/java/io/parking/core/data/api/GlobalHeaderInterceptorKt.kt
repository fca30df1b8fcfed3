@file:JvmName("GlobalHeaderInterceptorKt")

package io.parking.core.data.api

import io.parking.core.ui.utils.getLocale
import okhttp3.Request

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
