/*
 * Each viewRelay call registers a feed that subscribes the view's stream to a relay, and
 * attachView runs every feed against the new view, keeping the subscriptions in viewSubscriptions.
 * detachView clears only those subscriptions, so the relays stop receiving input but keep their
 * own subscribers, and the presenter's streams live on across view changes. Relays must be created
 * before a view attaches, because attachView runs only the feeds registered so far.
 * deferredStream's share() counts subscribers, so once all of them unsubscribe the next
 * subscription calls the factory again. destroy ends both the view's and the router's
 * subscriptions.
 */
package com.ixnelix.android.mvp

import com.jakewharton.rxrelay.BehaviorRelay
import com.jakewharton.rxrelay.PublishRelay
import com.jakewharton.rxrelay.Relay
import rx.Observable
import rx.Subscription
import rx.lang.kotlin.plusAssign
import rx.subscriptions.CompositeSubscription

/**
 * Base of the screens' presenters. The presenter's streams read relays, which the view's streams
 * feed while a view is attached, so the presenter outlives its views. V is the view, R the router.
 */
abstract class BasePresenter<V, R> : Presenter<V, R> {

    /**
     * There is one feed per relay, and each is run again for every attached view.
     */
    private val viewFeeds = mutableListOf<(V) -> Subscription>()

    /**
     * Held while the router is attached.
     */
    protected val routerSubscriptions = CompositeSubscription()

    /**
     * Held while the view is attached.
     */
    protected val viewSubscriptions = CompositeSubscription()

    /**
     * Starts with initialValue and keeps the latest value the view gave, across detach and attach.
     */
    protected fun <T> viewRelay(initialValue: T, viewStream: (V) -> Observable<T>): BehaviorRelay<T> =
            BehaviorRelay.create(initialValue).also { feedWhileAttached(it, viewStream) }

    /**
     * Passes on what the view gives while it is attached and keeps nothing, so a click is seen once.
     */
    protected fun <T> viewRelay(viewStream: (V) -> Observable<T>): Observable<T> =
            PublishRelay.create<T>().also { feedWhileAttached(it, viewStream) }

    private fun <T> feedWhileAttached(relay: Relay<T, T>, viewStream: (V) -> Observable<T>) {
        // The relay takes only the view's values, since a Relay has no completion or error, so a
        // view stream that ends doesn't end what the presenter built on the relay.
        viewFeeds += { view -> viewStream(view).subscribe(relay) }
    }

    /**
     * Builds the stream on the first subscription and shares it between all subscribers, so its
     * side effects (a request) run once however many streams read it.
     */
    protected fun <T> deferredStream(factory: () -> Observable<T>): Observable<T> =
            Observable.defer(factory).share()

    override fun create() {
    }

    /**
     * Subclasses subscribe the router's streams to routerSubscriptions, then call this.
     */
    open fun attachRouter(router: R) {
    }

    open fun detachRouter() {
        // clear() unsubscribes all but leaves the composite usable for the next attach, which
        // unsubscribe() would not.
        routerSubscriptions.clear()
    }

    /**
     * Subclasses subscribe the view's streams to viewSubscriptions, then call this, which starts
     * feeding the relays from the view.
     */
    open fun attachView(view: V) {
        // Every call adds one subscription per feed, so attaching a second view without detachView
        // feeds the relays from both.
        viewFeeds.forEach { viewSubscriptions += it(view) }
    }

    open fun detachView() {
        viewSubscriptions.clear()
    }

    override fun destroy() {
        // Both detach steps run, so destroy ends every subscription the presenter holds.
        detachView()
        detachRouter()
    }
}
