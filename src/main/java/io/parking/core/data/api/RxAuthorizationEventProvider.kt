/*
 * Keeps authorization events in a BehaviorProcessor, which replays the last event to each new
 * subscriber and serves latestEvent.
 */
package io.parking.core.data.api

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/**
 * The app's [AuthorizationEventProvider]: subscribers get the latest event, then every new one.
 */
class RxAuthorizationEventProvider : AuthorizationEventProvider {
    private val processor = BehaviorProcessor.create<AuthorizationEventProvider.Event>()

    override fun toFlowable(): Flowable<AuthorizationEventProvider.Event> = processor

    /**
     * onNext calls on a processor must not overlap, so concurrent pushes are serialized here.
     */
    @Synchronized
    override fun push(event: AuthorizationEventProvider.Event) {
        processor.onNext(event)
    }

    /**
     * Null until the first push.
     */
    override fun latestEvent(): AuthorizationEventProvider.Event? = processor.value
}
