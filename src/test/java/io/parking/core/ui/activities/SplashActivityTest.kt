/*
 * Builds SplashActivity through its full Robolectric lifecycle with a ParkingServer running, and
 * checks that its title and details views show the welcome strings. The server is stopped in
 * finally, so a failed assertion still shuts it down.
 */
package io.parking.core.ui.activities

import android.widget.TextView
import com.passportparking.mobile.parkvictoria.R
import io.parking.core.startServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app's start: the launcher activity shows the welcome screen as its router's root. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun launcherShowsWelcomeScreen() {
        val server = startServer()
        try {
            val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val title = activity.findViewById<TextView>(R.id.title).text.toString()
            val details = activity.findViewById<TextView>(R.id.details).text.toString()
            // Prints what the screen shows to the test output; this line asserts nothing.
            println("${activity.getString(R.string.app_name)} shows: $title - $details")
            assertEquals(activity.getString(R.string.welcome_title), title)
            assertEquals(activity.getString(R.string.welcome_message), details)
        } finally {
            server.stop()
        }
    }
}
