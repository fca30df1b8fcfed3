package io.parking.core.data.db

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.Room
import io.parking.core.observeAll
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A fresh in-memory [ParkingDb] (the real ParkingDb_Impl) whose queries run on the calling thread. */
fun memoryDb(): ParkingDb =
    Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ParkingDb::class.java)
        .allowMainThreadQueries()
        .setQueryExecutor(Runnable::run)
        .build()

/** Runs the main looper, where LiveData posts its values. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Observes [liveData]; the list holds its values so far, refreshed by each [idle]. */
fun <T> observed(liveData: LiveData<T>): List<T> = observeAll(liveData).also { idle() }
