package io.parking.core.data.api

/**
 * Reads the message out of an error response body.
 */
interface ErrorParser {
    fun getError(body: String): String?
}
