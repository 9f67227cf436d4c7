/*
 * Wraps a BehaviorSubject as a settable value: set pushes through the subject and observe hands
 * out a read-only view of it.
 */
package com.ixnelix.android.tools.rx;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * A value and an Observable of it: a subscriber gets the current value at once and every later
 * one. set is not thread-safe; callers on several threads synchronize around it.
 */
public class RxProperty<T> {

    private final BehaviorSubject<T> subject;

    public RxProperty(T initialValue) {
        subject = BehaviorSubject.create(initialValue);
    }

    public void set(T value) {
        subject.onNext(value);
    }

    public Observable<T> observe() {
        // asObservable hides the subject, so only set can push values.
        return subject.asObservable();
    }
}
