package io.parking.core.data

/**
 * A value with its loading status, and the message and error of a failed load.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?, val error: Error? = null) {

    data class Error(val message: String?)

    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(msg: String?, data: T?, error: Error? = null): Resource<T> = Resource(Status.ERROR, data, msg, error)

        fun <T> loading(data: T?): Resource<T> = Resource(Status.LOADING, data, null)
    }
}
