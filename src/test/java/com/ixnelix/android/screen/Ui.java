/*
 * Static helpers that wait for the screens' background and delayed work in Robolectric tests.
 * Network calls run on real threads that the paused main looper does not wait for, so waitFor
 * repeatedly idles the looper and polls a condition. settle, nextStarted and first are all built
 * on waitFor.
 */
package com.ixnelix.android.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Observable;

/** Waits for what the screens do on background threads and after their 200 ms delays. */
final class Ui {
    private Ui() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        // Each round first runs what is posted, then tests the condition, and sleeps 20 ms so
        // background threads can make progress. After 15 seconds it fails with an AssertionError.
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the delayed and background work settle, then runs what it posted. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        // This is just waitFor with a time condition, so it keeps running posted work for about
        // 500 ms.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    static Intent nextStarted(Activity activity) {
        // Peeking does not consume the intent. The following get removes it, so a later call sees
        // the next started activity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first item, waited for without blocking the main looper, which Parse's tasks may need. */
    @SuppressWarnings("unchecked")
    static <T> T first(Observable<T> observable) {
        AtomicReference<Object> result = new AtomicReference<>();
        // Both an item and an error land in the same reference. An item that is itself null would
        // look like no result and end in a timeout.
        observable.first().subscribe(result::set, result::set);
        waitFor(() -> result.get() != null);
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        return (T) result.get();
    }
}
