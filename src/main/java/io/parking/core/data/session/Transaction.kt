/*
 * One payment record of a session: an id and an amount.
 */
package io.parking.core.data.session

data class Transaction(var id: Long, var amount: Float)
