package io.parking.core

import io.parking.core.data.session.Session
import io.parking.core.data.zone.Zone
import org.threeten.bp.OffsetDateTime

/** A paid session in zone 1001 (id 101 of the server stand-in), ending at [end] in whole seconds. */
fun session(id: Long, end: OffsetDateTime, start: OffsetDateTime = OffsetDateTime.now().minusMinutes(5)) = Session(
    card = null, wallet = null, thirdParty = null, currency = "CAD", endTime = end.withNano(0), id = id, space = null,
    startTime = start.withNano(0), total = 4.5f, transactions = null, user_id = 1, vehicle = null,
    zone = Zone().apply { this.id = 101; number = "1001"; name = "Queen Street West" }
)

/** Saves [session] through the app's database, off the main thread as Room requires. */
fun saveSession(session: Session) = inBackground { app.db.sessionDao().save(session) }

/** Deletes the session [id] from the app's database, off the main thread. */
fun deleteSession(id: Long) = inBackground { app.db.sessionDao().deleteById(id) }
