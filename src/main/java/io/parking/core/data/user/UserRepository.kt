package io.parking.core.data.user

import android.content.Context
import com.google.gson.Gson
import io.reactivex.Completable

/**
 * Keeps the signed-in user on the device.
 */
class UserRepository(private val userService: UserService, context: Context, private val gson: Gson) {
    private val preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)

    /** Fetches the signed-in user, stores it, then hands it to [onSaved]. */
    fun save(onSaved: (User) -> Unit): Completable =
        userService.getUser()
            .doOnSuccess { user ->
                preferences.edit().putString("user", gson.toJson(user)).commit()
                onSaved(user)
            }
            .ignoreElement()
}
