/*
 * Turns Bolts tasks into RxJava Observables. A faulted task becomes an error, a cancelled one an
 * empty stream, and a finished one a single value followed by completion.
 */
package com.ixnelix.android.util

import bolts.Task
import rx.Observable
import rx.lang.kotlin.synchronized

/**
 * Defer means the blocking wait happens on the thread that subscribes, once per subscription, not
 * when this is called.
 */
fun <T> Task<T>.toObservable(): Observable<T> {
    return Observable.defer {
        waitForCompletion()
        // A faulted or cancelled task also counts as completed, so both are checked before the
        // success branch.
        if (isFaulted) {
            Observable.error(error)
        } else if (isCancelled) {
            Observable.empty()
        } else if (isCompleted) {
            Observable.just(result)
        } else {
            // Reached only if, after waiting, the task reports none of the three states checked
            // above.
            Observable.error(IllegalStateException("Unexpected task state"))
        }
    }
}

fun <T> fromTaskProvider(taskProvider: () -> Task<T>): Observable<T> {
    // Each subscription calls taskProvider again and so starts a new task.
    return Observable.create<T> { subscriber ->
        taskProvider().continueWith { task ->
            subscriber.synchronized().run {
                // A faulted task also counts as completed, so the error is checked first
                if (task.isFaulted) {
                    // The subscriber may have left while the task ran, and nothing is emitted to
                    // it then. Unsubscribing does not stop the task.
                    if (isUnsubscribed) return@continueWith
                    onError(task.error)
                    // Returns so onCompleted is not also sent, as a stream ends with either an
                    // error or a completion.
                    return@continueWith
                } else if (task.isCompleted) {
                    if (isUnsubscribed) return@continueWith
                    // A cancelled task also counts as completed; it only completes the stream.
                    if (!task.isCancelled) onNext(task.result)
                } else {
                    return@continueWith
                }
                // Reached after a value or after a cancel. All calls go through the serialized
                // wrapper that synchronized returns.
                onCompleted()
            }
        }
    }
}
