package io.parking.core.data

/**
 * Status of a [Resource] that is provided to the UI.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
