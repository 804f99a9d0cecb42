package com.sytatia.genseelive;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Event bus of the live room: stores post their change events, screens subscribe by event type.
 * Posting is safe from any thread; a subscriber to a type also gets its subclasses.
 */
public class RxBus {
    private static final RxBus instance = new RxBus();

    /**
     * SerializedSubject lets several threads call onNext. PublishSubject delivers only events
     * posted after a subscriber joins, so posts with no subscriber are dropped.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }

    public boolean hasObservers() {
        return bus.hasObservers();
    }
}
