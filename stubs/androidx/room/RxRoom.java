/*
 * Stand-in for androidx.room.RxRoom of room-rxjava2, which no registry here serves: only the member
 * the app's DAOs call. The Flowable runs the query when subscribed and again whenever one of the
 * named tables changes.
 */
package androidx.room;

import androidx.annotation.NonNull;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

public final class RxRoom {
    private RxRoom() {
    }

    public static <T> Flowable<T> createFlowable(final RoomDatabase database, final boolean inTransaction,
                                                 final String[] tableNames, final Callable<T> callable) {
        Flowable<Object> changes = Flowable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    emitter.onNext(tables);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            emitter.onNext(tableNames);
        }, BackpressureStrategy.LATEST);
        return changes
                .observeOn(Schedulers.from(database.getQueryExecutor()))
                .map(change -> inTransaction ? database.runInTransaction(callable) : callable.call());
    }
}
