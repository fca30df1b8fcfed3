/*
 * An error whose message states the required length; for example, 4 gives "The input must be 4
 * characters long".
 */
package io.parking.core.data.auth

class InvalidInputException(val length: Int) : Exception("The input must be $length characters long")
