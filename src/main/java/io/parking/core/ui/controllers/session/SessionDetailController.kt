/*
 * Observes the stored session for its id, with the hosting activity as lifecycle owner. A null
 * result shows a not-found message. Otherwise the title shows the zone number, and details shows
 * the end time and the whole minutes left.
 */
package io.parking.core.ui.controllers.session

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.passportparking.mobile.parkvictoria.R
import io.parking.core.ParkingApplication
import io.parking.core.data.session.timeRemaining
import io.parking.core.ui.controllers.ScreenController
import io.parking.core.ui.utils.DateTimeFormatUtils

/**
 * A stored session: its zone, when it ends and the minutes left.
 */
class SessionDetailController(args: Bundle) : ScreenController(args) {

    constructor(sessionId: Long) : this(Bundle().apply { putLong(SESSION_ID, sessionId) })

    override fun bind(title: TextView, details: TextView) {
        val sessionDao = (applicationContext as ParkingApplication).db.sessionDao()
        sessionDao.getSession(args.getLong(SESSION_ID)).observe(activity as FragmentActivity) { session ->
            if (session == null) {
                details.setText(R.string.session_not_found)
                return@observe
            }
            val context = title.context
            title.text = context.getString(R.string.session_detail_title, session.zone.number)
            // Adds 59 before the integer division by 60 so the value rounds up: 61 gives 2, 60
            // gives 1, 0 gives 0 and -30 gives 0.
            details.text = context.getString(R.string.session_detail_details,
                DateTimeFormatUtils.formatTime(session.endTime, context), (session.timeRemaining() + 59) / 60)
        }
    }

    companion object {
        private const val SESSION_ID = "session_id"
    }
}
