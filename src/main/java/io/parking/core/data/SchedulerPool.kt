package io.parking.core.data

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The RxJava schedulers the app subscribes and observes on.
 */
open class SchedulerPool(val io: Scheduler, val mainThread: Scheduler) {
    constructor() : this(Schedulers.io(), AndroidSchedulers.mainThread())
}
