// Stands for RxComprehensions (com.pacoworks.rxcomprehensions, RxJava 1 version), which no
// registry here serves: only doSM with three steps, the one method the sign-in presenters call.
package com.pacoworks.rxcomprehensions;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;

public final class RxComprehensions {

    private RxComprehensions() {
    }

    /**
     * Chains the three steps with switchMap: a new value of one step drops what the steps after
     * it started for the previous value.
     */
    public static <A, B, R> Observable<R> doSM(
            final Func0<Observable<A>> zero,
            final Func1<A, Observable<B>> one,
            final Func2<A, B, Observable<R>> two) {
        return zero.call().switchMap(a -> one.call(a).switchMap(b -> two.call(a, b)));
    }
}
