/*
 * Shows the welcome screen. The activity inflates its layout, attaches a Conductor router to the
 * router_content container and makes a WelcomeController the root.
 */
package io.parking.core.ui.activities

import android.os.Bundle
import android.widget.FrameLayout
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.passportparking.mobile.parkvictoria.R
import io.parking.core.ui.base.BaseActivity
import io.parking.core.ui.controllers.welcome.WelcomeController

class SplashActivity : BaseActivity() {

    override var screenName: String = "splash"

    private lateinit var router: Router

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // A null saved state means no backstack is restored from a bundle, and setRoot below
        // replaces whatever the router holds with the welcome screen.
        router = Conductor.attachRouter(
            this,
            findViewById<FrameLayout>(R.id.router_content),
            null
        )
        router.setRoot(
            RouterTransaction.with(
                WelcomeController()
            )
        )


    }

}
