/*
 * Stores the zone id in args. In bind, it observes the repository's resource for that zone, with
 * the hosting activity as lifecycle owner. Any emission carrying data sets the title from the zone
 * number and the details from its name.
 */
package io.parking.core.ui.controllers.session

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.passportparking.mobile.parkvictoria.R
import io.parking.core.ParkingApplication
import io.parking.core.data.Status
import io.parking.core.ui.controllers.ScreenController

/**
 * Starts a session in the zone it is given, loaded from the server or the cache.
 */
class CreateSessionController(args: Bundle) : ScreenController(args) {

    /**
     * A null id is stored as 0, so bind then asks the repository for zone 0.
     */
    constructor(zoneId: Long?) : this(Bundle().apply { putLong(ZONE_ID, zoneId ?: 0) })

    override fun bind(title: TextView, details: TextView) {
        val zoneRepository = (applicationContext as ParkingApplication).zoneRepository
        zoneRepository.getZoneById(args.getLong(ZONE_ID)).observe(activity as FragmentActivity) { resource ->
            resource.data?.let { zone ->
                title.text = title.context.getString(R.string.create_session_title, zone.number)
                details.text = zone.name
            }
            // Runs after the data branch, so an error that still carries a zone ends with its
            // message in details.
            if (resource.status == Status.ERROR) details.text = resource.message
        }
    }

    companion object {
        private const val ZONE_ID = "zone_id"
    }
}
