/*
 * Reports whether the soft keyboard is showing by comparing the window's root view with the
 * content view on every layout pass. It emits true or false, passing on only changes. It reads and
 * watches views, so it must be subscribed on the main thread.
 */
package com.ixnelix.android.util

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import rx.Observable
import rx.android.MainThreadSubscription
import rx.lang.kotlin.observable

fun Activity.softKeyboardVisibility(): Observable<Boolean> {
    return observable<Boolean> { subscriber ->
        val activityRootView = window.decorView.findViewById<View>(android.R.id.content)
        val displayMetrics = activityRootView.resources.displayMetrics
        // Converts dp to pixels: at 480 dpi the factor is 3.0 and the threshold is 450 px.
        val density = displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat()
        val keyboardThreshold = 150 * density
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            // Drops a layout callback that arrives after unsubscribing but before the main-thread
            // removal has run.
            if (subscriber.isUnsubscribed) return@OnGlobalLayoutListener
            // The content view loses the height a resizing keyboard takes. For example, a root of
            // 2400 px and content of 1500 px give 900, above the 450 px threshold, so true.
            val heightDiff = activityRootView.rootView.height - activityRootView.height
            if (heightDiff > keyboardThreshold) {
                // if more than 150 dp, its probably a keyboard...
                subscriber.onNext(true)
            } else {
                subscriber.onNext(false)
            }
        }
        // Removes the listener on the main thread when unsubscribed, so it stops firing after
        // that.
        subscriber.add(object : MainThreadSubscription() {
            override fun onUnsubscribe() {
                activityRootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        })
        // Emits the current state at once, before any layout pass happens.
        listener.onGlobalLayout()
        // Every layout pass emits; distinctUntilChanged below passes on only real changes.
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }.distinctUntilChanged()
}
