/*
 * Stand-in for androidx.lifecycle.LiveDataReactiveStreams of lifecycle-reactivestreams, which no
 * registry here serves: only the member the app calls. The LiveData subscribes to the publisher
 * while it is active and posts each item; an error ends the stream without a value.
 */
package androidx.lifecycle;

import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class LiveDataReactiveStreams {
    private LiveDataReactiveStreams() {
    }

    public static <T> LiveData<T> fromPublisher(final Publisher<T> publisher) {
        return new PublisherLiveData<>(publisher);
    }

    private static final class PublisherLiveData<T> extends LiveData<T> {
        private final Publisher<T> publisher;
        private final AtomicReference<Subscription> subscription = new AtomicReference<>();

        PublisherLiveData(Publisher<T> publisher) {
            this.publisher = publisher;
        }

        @Override
        protected void onActive() {
            publisher.subscribe(new Subscriber<T>() {
                @Override
                public void onSubscribe(Subscription s) {
                    Subscription previous = subscription.getAndSet(s);
                    if (previous != null) {
                        previous.cancel();
                    }
                    s.request(Long.MAX_VALUE);
                }

                @Override
                public void onNext(T item) {
                    postValue(item);
                }

                @Override
                public void onError(Throwable error) {
                    subscription.set(null);
                }

                @Override
                public void onComplete() {
                    subscription.set(null);
                }
            });
        }

        @Override
        protected void onInactive() {
            Subscription s = subscription.getAndSet(null);
            if (s != null) {
                s.cancel();
            }
        }
    }
}
