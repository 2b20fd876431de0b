/*
 * Builds an RxJava transformer that ends a stream once a BehaviorSubject of lifecycle states emits
 * a given state. It also moves the subscription work to the io scheduler.
 */
package com.welderia.imo.net;

import com.welderia.library.net.LifecycleState;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;

public class RxLifecycle {

    public static <T> ObservableTransformer<T, T> bindUntilEvent(final io.reactivex.subjects.BehaviorSubject<LifecycleState> lifecycleSubject, final LifecycleState event) {
        return observable -> applyUntilEvent(lifecycleSubject, event, observable);
    }

    // Stops at the first matching lifecycle event and delivers results on the main thread
    private static ObservableSource applyUntilEvent(io.reactivex.subjects.BehaviorSubject lifecycleSubject, final LifecycleState event, Observable observable) {
        // A BehaviorSubject replays its latest value, so subscribing after DESTROY has already
        // been emitted ends the stream at once. take(1) drops the lifecycle subscription after the
        // first match.
        return observable.takeUntil(lifecycleSubject.filter((Predicate<LifecycleState>) lifecycleEvent -> matchesEvent(event, lifecycleEvent)).take(1L))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static boolean matchesEvent(LifecycleState targetEvent, LifecycleState event) {
        return event.equals(targetEvent);
    }

}
