/*
 * Drives the password recovery screen by turning two view streams, email text and submit clicks,
 * into a reset request on the model, and then turning the result back into view calls. A single
 * state relay (NONE, PROGRESS, COMPLETED) is shared by all the streams. The request pipeline
 * writes PROGRESS and COMPLETED, the button stream reads the state, and the COMPLETED handler in
 * attachView resets it to NONE. attachView subscribes the four output streams on the main thread
 * before calling the base class.
 */
package com.ixnelix.android.screen.password_recovery

import com.ixnelix.android.mvp.BasePresenter
import com.jakewharton.rxrelay.BehaviorRelay
import com.jakewharton.rxrelay.SerializedRelay
import com.pacoworks.rxcomprehensions.RxComprehensions
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.plusAssign
import rx.lang.kotlin.toSingletonObservable

class PasswordRecoveryPresenter(model: PasswordRecoveryModel) : BasePresenter<PasswordRecoveryView, Nothing>(){

    private val emailStream = viewRelay(PasswordRecoveryView::emailChanges)
    private val submitClicks = viewRelay(PasswordRecoveryView::recoverClicks)
    /**
     * BehaviorRelay replays the latest state to each new subscriber, so any stream that subscribes
     * later sees the current state at once. SerializedRelay allows calls to arrive from different
     * threads.
     */
    private val stateRelay = SerializedRelay(BehaviorRelay.create(RequestState.NONE))

    // Sends a reset request for the entered email on submit clicks
    private val resetRequestStream = deferredStream {
        // doSM chains switchMaps. A new distinct email or a new click replaces the inner stream
        // and drops any request still pending for the old one. Errors become Error, so a failed
        // request does not end the outer stream.
        RxComprehensions.doSM(
                { emailStream.distinctUntilChanged() },
                { _: String -> submitClicks },
                { email: String, _: Unit ->
                    model.recoverPassword(email)
                            .map { ResetRequestResolution.Success() }
                            .cast(ResetRequestResolution::class.java)
                            .doOnSubscribe { stateRelay.call(RequestState.PROGRESS) }
                            .onErrorReturn { ResetRequestResolution.Error }
                            .doOnNext { stateRelay.call(RequestState.COMPLETED) }
                })
    }

    private val enableButtonStream = deferredStream {
        // combineLatest emits only after both sources have emitted. For example, NONE with email "
        // " gives false, and PROGRESS with any email also gives false.
        Observable.combineLatest(stateRelay, emailStream) { state, email -> !state.inProgress && email.isNotBlank() }
    }

    /**
     * Because this is a switchMap, a state that arrives within the 200 ms delay discards the
     * pending COMPLETED. hideProgress then runs only if COMPLETED is still the latest state.
     */
    private val debouncedStateStream = stateRelay.switchMap { state: RequestState ->
        when (state) {
            RequestState.NONE -> state.toSingletonObservable()
            RequestState.PROGRESS -> state.toSingletonObservable()
            RequestState.COMPLETED -> state.toSingletonObservable().delay(200, TimeUnit.MILLISECONDS)
        }
    }

    private val successStream = resetRequestStream
            .ofType(ResetRequestResolution.Success::class.java)
            .flatMap {
                // doOnNext has already set COMPLETED before Success gets here, and the relay
                // replays it, so this normally fires at once. take(1) stops after that single
                // match.
                stateRelay.filter { it == RequestState.COMPLETED }.take(1)
            }

    private val errorStream = resetRequestStream
            .ofType(ResetRequestResolution.Error::class.java)
            .delay(200, TimeUnit.MILLISECONDS)

    override fun attachView(view: PasswordRecoveryView) {
        viewSubscriptions += enableButtonStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view.enableButton(it)
                }

        viewSubscriptions += successStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view.showSuccessMessage()
                }

        viewSubscriptions += errorStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view.showErrorMessage()
                }

        viewSubscriptions += debouncedStateStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    when (state) {
                        RequestState.NONE -> {}
                        RequestState.PROGRESS -> {
                            // The COMPLETED branch later closes the progress dialog.
                            view.showProgress()
                        }
                        RequestState.COMPLETED -> {
                            view.hideProgress()
                            // Starts the cycle over so the next request begins from NONE. This
                            // NONE passes back through debouncedStateStream and is ignored above.
                            stateRelay.call(RequestState.NONE)
                        }
                    }
                }

        super.attachView(view)
    }

    sealed class ResetRequestResolution(isError: Boolean) {
        object Error : ResetRequestResolution(true)
        /**
         * Error is one shared object, while Success is a new instance for each result. Both are
         * matched by class through ofType.
         */
        class Success : ResetRequestResolution(false)
    }

    /**
     * inProgress is true only for PROGRESS, while a request is running.
     */
    private enum class RequestState(val inProgress: Boolean) {
        NONE(false),
        PROGRESS(true),
        COMPLETED(false)
    }
}
