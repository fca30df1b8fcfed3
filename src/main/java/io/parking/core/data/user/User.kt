package io.parking.core.data.user

/**
 * The signed-in user; any field may be null, including the id.
 */
data class User(val id: Long?, val email: String?, val phone: String?)
