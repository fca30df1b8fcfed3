package io.parking.core.utils

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine contexts the app's suspending work runs in.
 */
open class ParkingContext {
    open val io: CoroutineContext = Dispatchers.IO
}
