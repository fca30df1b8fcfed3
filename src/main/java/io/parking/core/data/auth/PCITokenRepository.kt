package io.parking.core.data.auth

import android.content.Context

data class PCIToken(val name: String, val token: String)

/**
 * The payment service's tokens kept on the device, by name ("pci_access_token").
 */
class PCITokenRepository(context: Context) {
    private val preferences = context.getSharedPreferences("pci_tokens", Context.MODE_PRIVATE)

    /** Null when no token of that name is stored. */
    suspend fun load(name: String): PCIToken? = preferences.getString(name, null)?.let { PCIToken(name, it) }

    fun save(token: PCIToken) {
        preferences.edit().putString(token.name, token.token).commit()
    }

    fun clear() {
        preferences.edit().clear().commit()
    }
}
