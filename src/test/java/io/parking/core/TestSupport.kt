package io.parking.core

import android.os.Looper
import androidx.lifecycle.LiveData
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.auth.AuthService
import io.reactivex.Completable
import java.util.concurrent.Callable
import java.util.concurrent.Executors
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

/** Runs [block] off the main thread, as Room requires of direct reads, and returns its result. */
fun <T> inBackground(block: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable { block() }).get()

/** Observes [liveData] for good and returns every value it emits. */
fun <T> observeAll(liveData: LiveData<T>): List<T> = mutableListOf<T>().also { values -> liveData.observeForever { values.add(it) } }

/** Observes [liveData] until it holds a loaded resource, and returns that resource. */
fun <T> awaitResource(liveData: LiveData<Resource<T>>): Resource<T> {
    val values = observeAll(liveData)
    idleUntil { values.lastOrNull()?.status.let { it != null && it != Status.LOADING } }
    return values.last()
}

/** Runs the completable and returns its error, or null once it completes. */
fun Completable.await(): Throwable? = test().let { observer ->
    idleUntil { observer.isTerminated }
    observer.errors().firstOrNull()
}

/** Signs a new user up through the app's AuthClient, as its sign-up screens do. */
fun signUp(server: ParkingServer, email: String, pin: String = "1234") {
    val auth = app.authClient
    awaitResource(auth.requestInitialToken(AuthService.Method.EMAIL, email))
    val confirmation = awaitResource(auth.confirm(AuthService.Method.EMAIL, email, server.lastCode(email).code))
    check(auth.createUser(AuthService.Method.EMAIL, email, pin, confirmation.data!!.temporaryLoginCode).await() == null)
}
