/*
 * Runs the registration screen as reactive streams. The five text fields feed a combined,
 * validated request, and that request drives the submit button, error clearing and the submission
 * itself. A shared request-state relay links the network call to the progress display, the button
 * and the move to the main screen. When a view attaches it gets error, clear-error, button and
 * progress updates. When a router attaches it gets navigation once a success has finished its
 * delayed completion.
 */
package com.ixnelix.android.screen.registration

import android.os.Bundle
import com.ixnelix.android.Constants
import com.ixnelix.android.mvp.BasePresenter
import com.ixnelix.android.mvp.Stateful
import com.jakewharton.rxrelay.BehaviorRelay
import com.jakewharton.rxrelay.SerializedRelay
import com.pacoworks.rxcomprehensions.RxComprehensions
import java.io.IOException
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.lang.kotlin.plusAssign
import rx.lang.kotlin.toSingletonObservable
import rx.schedulers.Schedulers

class RegistrationPresenter(
        private val model: RegistrationModel,
        bundle: Bundle?
): BasePresenter<RegistrationView, RegistrationRouter>(), Stateful {

    /**
     * Each field starts from the value saved by getState, or empty when there is no bundle, and
     * drops the first value of the view's stream.
     */
    private val emailStream = viewRelay(bundle?.getString("email", "") ?: "") { view -> view.emailChanges().skip(1) }
    private val passwordStream = viewRelay(bundle?.getString("password", "") ?: "") { view -> view.passwordChanges().skip(1) }
    private val password2Stream = viewRelay(bundle?.getString("password2", "") ?: "") { view -> view.confirmPasswordChanges().skip(1) }
    private val firstNameStream = viewRelay(bundle?.getString("firstName", "") ?: "") { view -> view.firstNameChanges().skip(1) }
    private val lastNameStream = viewRelay(bundle?.getString("lastName", "") ?: "") { view -> view.lastNameChanges().skip(1) }


    /**
     * Emits once for each tap on the register button.
     */
    private val submitClicks: Observable<Unit> = viewRelay { view -> view.registerClicks() }


    /**
     * Saves the current value of each field stream under the same keys the constructor reads back.
     */
    override fun getState() = Bundle().apply {
        putString("email", emailStream.value)
        putString("password", passwordStream.value)
        putString("password2", password2Stream.value)
        putString("firstName", firstNameStream.value)
        putString("lastName", lastNameStream.value)
    }

    /**
     * Only PROGRESS marks a request as in flight, and that disables the button.
     */
    enum class RequestState(val inProgress: Boolean = false) {
        NONE, PROGRESS(true), COMPLETED
    }

    /**
     * Emits nothing until all five fields have a value, then emits a new request on every edit to
     * any field.
     */
    private val inputStream: Observable<RegistrationRequest> =
            Observable.combineLatest(
                    emailStream,
                    passwordStream,
                    password2Stream,
                    firstNameStream,
                    lastNameStream) { email: String, password: String, password2: String, firstName: String, lastName: String ->
                // validation runs on the trimmed values that the request carries
                val isValid = Constants.INSTANCE.emailPattern.matches(email.trim())
                        && Constants.INSTANCE.lengthPattern.matches(password.trim())
                        && password == password2
                        && !firstName.isBlank()
                        && !lastName.isBlank()
                RegistrationRequest(email.trim(), password.trim(), password2.trim(), firstName.trim(), lastName.trim(), isValid)
            }

    /**
     * Written both from the request pipeline and, when a completion is handled, from the main
     * thread.
     */
    private val stateRelay = SerializedRelay(BehaviorRelay.create(RequestState.NONE)) // Ensures thread-safety

    /**
     * The button is enabled only while the input is valid and no request is running. For example,
     * a valid form during PROGRESS gives false.
     */
    private val buttonEnabledState: Observable<Boolean> =
        Observable.combineLatest(inputStream, stateRelay) { req, state -> req.isValid && !state.inProgress }

    /**
     * Any edit emits, so every change to the form clears a shown error.
     */
    private val clearErrorStream = inputStream.map { }

    /**
     * Success is created fresh for each result, while the two error kinds are single objects.
     */
    sealed class RegistrationRequestResolution(val isError: Boolean) {
        class Success: RegistrationRequestResolution(false)
        object RequestError: RegistrationRequestResolution(true)
        object NetworkError: RegistrationRequestResolution(true)
    }

    private val registrationStream: Observable<RegistrationRequestResolution> = deferredStream {
        // Chains switch-maps, so a new edit drops any pending click wait and any running request
        // for the old input. An invalid request waits for no clicks. Clicks at 0 and 150 ms fire a
        // single request at 350 ms.
        RxComprehensions.doSM(
                { inputStream },
                { request: RegistrationRequest ->
                    if (request.isValid) submitClicks.debounce(200, TimeUnit.MILLISECONDS)
                    else Observable.empty<Unit>()
                },
                { request: RegistrationRequest, _: Unit ->
                    model.register(request.email, request.password, request.firstName, request.lastName)
                            .map { RegistrationRequestResolution.Success() }
                            .cast(RegistrationRequestResolution::class.java)
                            .doOnSubscribe {
                                // The state becomes PROGRESS as soon as the request is subscribed.
                                stateRelay.call(RequestState.PROGRESS)
                            }
                            .onErrorReturn { e -> if (e is IOException)
                                RegistrationRequestResolution.NetworkError
                            else
                                RegistrationRequestResolution.RequestError
                            }
                            .doOnNext {
                                // Set after both success and error results.
                                stateRelay.call(RequestState.COMPLETED)
                            }
                            .subscribeOn(Schedulers.io())
                })
    }

    private val registerErrorStream: Observable<RegistrationRequestResolution> =
        registrationStream.filter { it.isError }

    private val successStream: Observable<RequestState> = registrationStream
        .ofType(RegistrationRequestResolution.Success::class.java)
        .flatMap {
            // The lambda reads this field only when a Success arrives, which is after
            // construction.
            debouncedStateStream.filter { it == RequestState.COMPLETED }
                .take(1)
        }

    /**
     * COMPLETED is delayed by 200 ms. If a new state arrives within that time, switchMap drops the
     * pending COMPLETED.
     */
    private val debouncedStateStream: Observable<RequestState> =
        stateRelay.switchMap { state ->
            if (state == RequestState.COMPLETED) state.toSingletonObservable().delay(200, TimeUnit.MILLISECONDS)
            else state.toSingletonObservable()
        }


    override fun attachRouter(router: RegistrationRouter) {
        // Navigation happens only after the delayed COMPLETED that follows a successful request.
        routerSubscriptions += successStream.observeOn(AndroidSchedulers.mainThread()).subscribe {
            router.toMainScreen()
        }
        super.attachRouter(router)
    }

    override fun attachView(view: RegistrationView) {
        viewSubscriptions += registerErrorStream.observeOn(AndroidSchedulers.mainThread()).subscribe {
            view.showError()
        }
        viewSubscriptions += clearErrorStream.observeOn(AndroidSchedulers.mainThread()).subscribe {
            view.clearError()
        }
        viewSubscriptions += buttonEnabledState.observeOn(AndroidSchedulers.mainThread()).subscribe {
            view.enableButton(it)
        }
        viewSubscriptions += debouncedStateStream.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            when (state) {
                RequestState.COMPLETED -> {
                    view.hideProgress()
                    // Resetting to NONE after the delayed completion lets later requests show
                    // progress again.
                    stateRelay.call(RequestState.NONE)
                }
                RequestState.PROGRESS -> {
                    view.showProgress()
                }
                else -> {
                    // do nothing
                }
            }
        }

        super.attachView(view)
    }
}
