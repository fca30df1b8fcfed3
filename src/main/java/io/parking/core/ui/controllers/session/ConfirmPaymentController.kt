/*
 * Packs its inputs into the args bundle. In bind, it picks the title by whether a session id was
 * stored, then formats details from the zone number, rate and space or plate.
 */
package io.parking.core.ui.controllers.session

import android.os.Bundle
import android.widget.TextView
import com.passportparking.mobile.parkvictoria.R
import io.parking.core.ui.controllers.ScreenController

/**
 * Confirms paying for a new session, or for time added to the session it names.
 */
class ConfirmPaymentController(args: Bundle) : ScreenController(args) {

    constructor(sessionId: Long?, zoneNumber: String, zoneRate: String, spaceOrPlate: String) : this(Bundle().apply {
        // A null id leaves the key out of the bundle entirely, which is what marks the new-session
        // case.
        sessionId?.let { putLong(SESSION_ID, it) }
        putString(ZONE_NUMBER, zoneNumber)
        putString(ZONE_RATE, zoneRate)
        putString(SPACE_OR_PLATE, spaceOrPlate)
    })

    override fun bind(title: TextView, details: TextView) {
        val context = title.context
        // Tests with containsKey rather than getLong, because a missing long reads back as 0 and
        // would pass for an id. With id 7, the add_time title is formatted with 7.
        title.text = if (args.containsKey(SESSION_ID)) {
            context.getString(R.string.add_time_title, args.getLong(SESSION_ID))
        } else {
            context.getString(R.string.confirm_payment_title)
        }
        details.text = context.getString(R.string.confirm_payment_details,
            args.getString(ZONE_NUMBER), args.getString(ZONE_RATE), args.getString(SPACE_OR_PLATE))
    }

    companion object {
        private const val SESSION_ID = "session_id"
        private const val ZONE_NUMBER = "zone_number"
        private const val ZONE_RATE = "zone_rate"
        private const val SPACE_OR_PLATE = "space_or_plate"
    }
}
