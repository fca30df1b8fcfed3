/*
 * A wallet known only by its numeric id.
 */
package io.parking.core.data.wallet

data class Wallet(var id: Long)
