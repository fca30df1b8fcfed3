/*
 * A parking space known only by its numeric id.
 */
package io.parking.core.data.space

data class Space(var id: Long)
