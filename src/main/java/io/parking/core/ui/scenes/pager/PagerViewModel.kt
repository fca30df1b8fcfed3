package io.parking.core.ui.scenes.pager

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import io.parking.core.data.Resource
import io.parking.core.data.SchedulerPool
import io.parking.core.data.getDistinct
import io.parking.core.data.session.SessionDao
import io.parking.core.data.session.watchActiveSessions
import io.reactivex.disposables.CompositeDisposable
import org.threeten.bp.OffsetDateTime
import timber.log.Timber

/**
 * What the pager shows: whether a session is active, and whether find parking is on.
 */
class PagerViewModel(
    private val sessionDao: SessionDao,
    private val findParkingEnabled: Boolean,
    private val schedulerPool: SchedulerPool
) : ViewModel() {

    data class SessionData(val isFindParkingEnabled: Boolean, val sessionLabel: String?)

    private val activeSessions = LiveDataReactiveStreams.fromPublisher(sessionDao.watchActiveSessions())

    private val sessionData: LiveData<Resource<SessionData>> = Transformations.map(activeSessions) { sessions ->
        // The newest active session's zone labels it; no session, no label.
        val label = sessions.firstOrNull()?.let { it.zone.number ?: it.id.toString() }
        Resource.success(SessionData(findParkingEnabled, label))
    }.getDistinct()

    private val hasSession: LiveData<Boolean> = Transformations.map(activeSessions) { it.isNotEmpty() }.getDistinct()

    private val disposables = CompositeDisposable()

    fun sessionData(): LiveData<Resource<SessionData>> = sessionData

    fun hasSessionLiveData(): LiveData<Boolean> = hasSession

    /** Checks the database for an active session now and calls back on the main thread. */
    fun onSessionChecked(callback: (Boolean) -> Unit) {
        disposables.add(sessionDao.getActiveSessionsFlowable(OffsetDateTime.now())
            .firstOrError()
            .map { it.isNotEmpty() }
            .subscribeOn(schedulerPool.io)
            .observeOn(schedulerPool.mainThread)
            .subscribe({ callback(it) }, { Timber.e(it, "Could not check for an active session") }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
