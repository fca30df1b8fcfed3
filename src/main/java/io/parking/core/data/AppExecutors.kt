/*
 * Pairs a disk executor with a main-thread executor. Disk work runs on the first, and its results
 * are posted back through the second.
 */
package io.parking.core.data

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The executors the app runs its disk work and main-thread callbacks on.
 */
open class AppExecutors(private val diskIO: Executor, private val mainThread: Executor) {

    /**
     * By default there is one background thread, so disk tasks run one at a time in the order they
     * were submitted.
     */
    constructor() : this(Executors.newSingleThreadExecutor(), MainThreadExecutor())

    fun diskIO(): Executor = diskIO

    fun mainThread(): Executor = mainThread

    private class MainThreadExecutor : Executor {
        private val mainThreadHandler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            mainThreadHandler.post(command)
        }
    }
}
