package io.parking.core.data.auth

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Maybe

data class Token(val name: String, val value: String)

/**
 * The auth tokens kept on the device, by name ("access_token", "id_token", "refresh_token").
 */
class TokenRepository(context: Context) {
    private val preferences = context.getSharedPreferences("tokens", Context.MODE_PRIVATE)

    /** Empty when no token of that name is stored. */
    fun load(name: String): Maybe<Token> = Maybe.fromCallable { preferences.getString(name, null)?.let { Token(name, it) } }

    fun save(tokens: List<Token>): Completable = Completable.fromAction {
        preferences.edit().apply { tokens.forEach { putString(it.name, it.value) } }.commit()
    }

    fun clear(): Completable = Completable.fromAction { preferences.edit().clear().commit() }
}
