/*
 * Pulls the top-level message field from a JSON error body with Gson. Malformed JSON throws, and
 * ApiResponse catches that.
 */
package io.parking.core.data.api

import com.google.gson.Gson

class BasicErrorParser : ErrorParser {
    override fun getError(body: String): String? {
        val gson = Gson()

        return gson.fromJson(body, BasicError::class.java).message
    }

    private data class BasicError(val message: String)
}
