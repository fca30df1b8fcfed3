package io.parking.core.data

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Emits the source's values, skipping a value equal to the one emitted before it.
 */
fun <T> LiveData<T>.getDistinct(): LiveData<T> {
    val distinctLiveData = MediatorLiveData<T>()
    distinctLiveData.addSource(this, object : Observer<T> {
        private var initialized = false
        private var lastObj: T? = null

        override fun onChanged(obj: T) {
            if (!initialized || obj != lastObj) {
                initialized = true
                lastObj = obj
                distinctLiveData.value = obj
            }
        }
    })
    return distinctLiveData
}

/**
 * Observes with [observer] once, even when it was already observing.
 */
fun <T> LiveData<T>.reObserve(owner: LifecycleOwner, observer: Observer<T>) {
    removeObserver(observer)
    observe(owner, observer)
}
