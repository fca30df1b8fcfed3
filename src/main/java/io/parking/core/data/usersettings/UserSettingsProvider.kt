/*
 * Stores one flag per user in the private user_settings preferences file. The key embeds the
 * user's id, so user 42's flag is terms_updated_42 and users never overwrite each other.
 */
package io.parking.core.data.usersettings

import android.content.Context

/**
 * Settings kept on the device per user.
 */
class UserSettingsProvider(context: Context) {
    private val preferences = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)

    fun setTermsUpdated(userId: Long, updated: Boolean) {
        preferences.edit().putBoolean("terms_updated_$userId", updated).commit()
    }
}
