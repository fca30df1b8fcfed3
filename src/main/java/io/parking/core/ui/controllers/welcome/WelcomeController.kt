/*
 * A screen with a fixed welcome title and message, taking no arguments.
 */
package io.parking.core.ui.controllers.welcome

import android.widget.TextView
import com.passportparking.mobile.parkvictoria.R
import io.parking.core.ui.controllers.ScreenController

class WelcomeController : ScreenController() {

    override fun bind(title: TextView, details: TextView) {
        title.setText(R.string.welcome_title)
        details.setText(R.string.welcome_message)
    }
}
