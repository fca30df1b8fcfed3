/*
 * A single charge entry: a type label paired with its amount.
 */
package io.parking.core.data.lineitem

data class LineItem(val type : String, val amount : Float)
