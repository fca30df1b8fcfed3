package io.parking.core

import android.os.Looper
import androidx.lifecycle.LiveData
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.ParkingServer

/** The app as Robolectric started it. */
val app: ParkingApplication get() = RuntimeEnvironment.getApplication() as ParkingApplication

/** Starts the server stand-in on a free port and points the app at it. */
fun startServer(): ParkingServer = ParkingServer().start(0).also { System.setProperty("parking.api.url", it.url) }

/** Runs the main looper until [done] holds, for work that finishes on other threads. */
fun idleUntil(timeoutMillis: Long = 10_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(10)
    }
}

/** Observes [liveData] for good and returns every value it emits. */
fun <T> observeAll(liveData: LiveData<T>): List<T> = mutableListOf<T>().also { values -> liveData.observeForever { values.add(it) } }
