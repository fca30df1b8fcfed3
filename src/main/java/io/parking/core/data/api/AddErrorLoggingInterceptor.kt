package io.parking.core.data.api

import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * Interceptor to log http error responses that result from requests, as well as the 'MESSAGE' of the body from that error
 */
class AddErrorLoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val response = chain.proceed(request)
        // Only 4xx and 5xx responses are logged; the response is returned untouched either way.
        when (response.code()) {
            in 400..599 -> {
                val message = "MESSAGE: ${request.method()} " +
                    " ${request.url().encodedPath()}" +
                    "\n Response code: ${response.code()}" +
                    "\n ${response.body()}"
                // Digits are stripped from the path so one endpoint with different ids logs under
                // a single message, e.g. /users/42 becomes /users/.
                val exception = Exception(request.url().encodedPath().replace("[0-9]".toRegex(), ""))
                exception.stackTrace = arrayOf(StackTraceElement(request.url().encodedPath().replace("[0-9]".toRegex(), ""), "${request.method()} ${response.code()}", "", 0))
                Timber.e(exception, message)
            }
        }

        return response
    }
}
