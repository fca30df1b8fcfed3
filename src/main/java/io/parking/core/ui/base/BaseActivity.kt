package io.parking.core.ui.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import io.parking.core.ParkingApplication
import timber.log.Timber

/**
 * The app's activities: the application hands each its objects, and screens track their events.
 */
abstract class BaseActivity : FragmentActivity() {

    open var screenName: String = ""

    open val navigationTag: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as ParkingApplication).inject(this)
    }

    fun trackEvent(name: String, bundle: Bundle) {
        Timber.i("Event %s on %s %s: %s", name, screenName, navigationTag, bundle)
    }
}
