/*
 * Wraps one network call as a Resource: first loading with no data, then success with the body, or
 * error with the message and no data. The call is created on the first asLiveData read.
 */
package io.parking.core.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import io.parking.core.data.api.ApiResponse

/**
 * A resource read from the network alone, with nothing cached.
 */
abstract class NetworkUnboundResource<T>(protected val appExecutors: AppExecutors) {

    private val result: MediatorLiveData<Resource<T>> by lazy {
        MediatorLiveData<Resource<T>>().also { result ->
            result.value = Resource.loading(null)
            val apiResponse = createCall()
            result.addSource(apiResponse) { response ->
                // An absent call (a null value) leaves the resource loading.
                response ?: return@addSource
                // Only the first non-null response counts; later values of the call are ignored.
                result.removeSource(apiResponse)
                result.value = if (response.isSuccessful) {
                    // The body may be null, as with Void responses.
                    Resource.success(response.body)
                } else {
                    Resource.error(response.errorMessage, null, Resource.Error(response.errorMessage))
                }
            }
        }
    }

    fun asLiveData(): LiveData<Resource<T>> = result

    protected abstract fun createCall(): LiveData<ApiResponse<T>>
}
