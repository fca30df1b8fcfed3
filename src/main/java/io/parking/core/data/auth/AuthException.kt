package io.parking.core.data.auth

/**
 * AuthException with a status code, message and reason.
 */
data class AuthException constructor(
        val status: Int,
        override val message: String? = null,
        val reason: Reason = Reason.UNKNOWN) : Exception(message) {

    /**
     * resetPin sets CANNOT_RESET for HTTP 409; every other failure uses UNKNOWN.
     */
    enum class Reason {
        CANNOT_RESET,
        UNKNOWN
    }
}
