/*
 * Drives one LiveData of Resource from four steps that a subclass supplies. It emits loading with
 * no data, then lets the first database value decide through shouldFetch. Without a fetch it
 * follows the database as success. With a fetch it shows the cached data as loading; on success it
 * saves the body on the disk executor and reloads from the database, and on failure it follows the
 * database as error.
 */
package io.parking.core.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import io.parking.core.data.api.ApiResponse

/**
 * A resource backed by the database and the network: the database is read first, the network is
 * asked when [shouldFetch] says so, its result is saved on the disk executor and read back.
 */
abstract class NetworkBoundResource<ResultType, RequestType>(
    private val appExecutors: AppExecutors,
    val cachePolicy: CachePolicy = CachePolicy.DEFAULT
) {

    /**
     * Lazy so that start, and with it the subclass's loadFromDb, runs at the first asLiveData
     * call. Inside this constructor the subclass's fields are not yet set.
     */
    private val result: MediatorLiveData<Resource<ResultType>> by lazy {
        MediatorLiveData<Resource<ResultType>>().also { start(it) }
    }

    private fun start(result: MediatorLiveData<Resource<ResultType>>) {
        result.value = Resource.loading(null)
        val dbSource = loadFromDb()
        // Only the first database value decides. Removing the source at once keeps later values
        // from deciding again.
        result.addSource(dbSource) { data ->
            result.removeSource(dbSource)
            if (shouldFetch(data)) {
                fetchFromNetwork(result, dbSource)
            } else {
                result.addSource(dbSource) { newData -> result.value = Resource.success(newData) }
            }
        }
    }

    private fun fetchFromNetwork(result: MediatorLiveData<Resource<ResultType>>, dbSource: LiveData<ResultType>) {
        val apiResponse = createCall()
        // The cached value is shown while the request runs.
        result.addSource(dbSource) { newData -> result.value = Resource.loading(newData) }
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            result.removeSource(dbSource)
            if (response.isSuccessful) {
                appExecutors.diskIO().execute {
                    // A null body saves nothing, yet the reload still runs and reports success.
                    response.body?.let { saveCallResult(it) }
                    appExecutors.mainThread().execute {
                        // A fresh loadFromDb source reads the saved rows. addSource is called on
                        // the main thread, where MediatorLiveData requires it.
                        result.addSource(loadFromDb()) { newData -> result.value = Resource.success(newData) }
                    }
                }
            } else {
                // The error keeps following the cache, so each later database change emits error
                // again with the new data.
                result.addSource(dbSource) { newData ->
                    result.value = Resource.error(response.errorMessage, newData, Resource.Error(response.errorMessage))
                }
            }
        }
    }

    fun asLiveData(): LiveData<Resource<ResultType>> = result

    protected abstract fun loadFromDb(): LiveData<ResultType>

    protected abstract fun shouldFetch(data: ResultType?): Boolean

    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    protected abstract fun saveCallResult(item: RequestType)
}
