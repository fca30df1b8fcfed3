/*
 * Wraps one Retrofit outcome in a single value: the HTTP code, the body on success, an optional
 * X-Total-Count, and an error message on failure. A thrown error maps to code 500 with its
 * message. A non-2xx response takes its message from the ErrorParser.
 */
package io.parking.core.data.api

import retrofit2.Response
import timber.log.Timber

/**
 * Common class used by API responses.
 */
class ApiResponse<T> {
    val code: Int
    val body: T?
    val totalCount: Int?
    val errorMessage: String?

    constructor(error: Throwable) {
        code = 500
        body = null
        totalCount = null
        errorMessage = error.message
    }

    constructor(response: Response<T>, errorParser: ErrorParser) {
        code = response.code()
        // A non-numeric X-Total-Count value makes toInt throw out of this constructor.
        totalCount = response.headers()["X-Total-Count"]?.toInt()
        if (response.isSuccessful) {
            body = response.body()
            errorMessage = null
        } else {
            val message = try {
                response.errorBody()?.string()?.let {
                    errorParser.getError(it)
                }
            } catch (ex: Exception) {
                Timber.e(ex, "Could not parse error")
                null
            }
            // Parser output that is null or blank, such as "  ", falls back to the HTTP reason
            // phrase.
            errorMessage = if (message == null || message.trim { it <= ' ' }.isEmpty()) {
                response.message() ?: "An error occurred"
            } else {
                message
            }
            body = null
        }
    }

    val isSuccessful: Boolean
        get() = (code in 200..299)

    override fun toString(): String =
        "ApiResponse(code=$code, totalCount=$totalCount, body=$body, errorMessage=$errorMessage)"
}
