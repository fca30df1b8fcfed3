@file:JvmName("AddAuthorizationHeaderInterceptorKt")

package io.parking.core.data.api

import okhttp3.Request

/**
 * Uses addHeader, so an Authorization header already on the request is kept alongside this one.
 */
fun attachAuthorizationHeader(request: Request, accessToken: String): Request.Builder =
    request.newBuilder().apply {
        addHeader("Authorization", "Bearer $accessToken")
    }
