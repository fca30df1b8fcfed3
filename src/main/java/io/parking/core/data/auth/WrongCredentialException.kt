/*
 * An error whose message is whatever the caller passes, possibly null.
 */
package io.parking.core.data.auth

class WrongCredentialException(message: String?) : Exception(message)
