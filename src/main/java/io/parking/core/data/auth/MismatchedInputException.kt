/*
 * An error with one fixed message, for two inputs that differ.
 */
package io.parking.core.data.auth

class MismatchedInputException : Exception("The inputs do not match")
