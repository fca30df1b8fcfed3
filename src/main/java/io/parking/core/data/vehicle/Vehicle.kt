/*
 * A vehicle known only by its numeric id.
 */
package io.parking.core.data.vehicle

data class Vehicle(var id: Long)
