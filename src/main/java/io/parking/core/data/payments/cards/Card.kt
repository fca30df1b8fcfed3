/*
 * A payment card known only by its numeric id.
 */
package io.parking.core.data.payments.cards

data class Card(var id: Long)
