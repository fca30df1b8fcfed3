/*
 * An error with one fixed message and no cause.
 */
package io.parking.core.data.auth

class UnknownErrorException : Exception("An unknown error occurred")
