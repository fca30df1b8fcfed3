package io.parking.core.ui.helpshift

import com.helpshift.Helpshift
import io.parking.core.data.user.User

/**
 * Signs the user in and out of the in-app support chat.
 */
object HelpshiftHelper {

    fun login(user: User) {
        Helpshift.login(user.id.toString(), user.email ?: user.phone)
    }

    fun logout() {
        Helpshift.logout()
    }
}
