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
import rx.functions.Func0
import rx.functions.Func1
import rx.functions.Func2
import rx.lang.kotlin.plusAssign
import rx.lang.kotlin.toSingletonObservable
import rx.schedulers.Schedulers

class RegistrationPresenter(
        private val model: RegistrationModel,
        bundle: Bundle?
): BasePresenter<RegistrationView, RegistrationRouter>(), Stateful {

    /**
     * Restored text falls back to "" when there is no bundle or no saved key. These keys must
     * match the ones written in getState.
     */
    private val emailStream = inputRelay(bundle?.getString("email", "") ?: "") { view -> view.emailInputStream.skip(1) }
    private val passwordStream = inputRelay(bundle?.getString("password", "") ?: "") { view -> view.passwordInputStream.skip(1) }
    private val password2Stream = inputRelay(bundle?.getString("password2", "") ?: "") { view -> view.password2InputStream.skip(1) }
    private val firstNameStream = inputRelay(bundle?.getString("firstName", "") ?: "") { view -> view.firstNameInputStream.skip(1) }
    private val lastNameStream = inputRelay(bundle?.getString("lastName", "") ?: "") { view -> view.lastNameInputStream.skip(1) }


    private val submitClicks: Observable<Unit> = viewStream { view -> view.registerClicks() }


    /**
     * Saves every field under the key its relay is read from at construction, so the form survives
     * recreation.
     */
    override fun getState() = Bundle().apply {
        putString("email", emailStream.value)
        putString("password", passwordStream.value)
        putString("password2", password2Stream.value)
        putString("firstName", firstNameStream.value)
        putString("lastName", lastNameStream.value)
    }

    /**
     * Only PROGRESS counts as in progress, so the submit button is disabled only while a request
     * is running.
     */
    enum class RequestState(val inProgress: Boolean = false) {
        NONE, PROGRESS(true), COMPLETED
    }

    private val inputStream: Observable<RegistrationRequest> =
            Observable.a(
                    emailStream,
                    passwordStream,
                    password2Stream,
                    firstNameStream,
                    lastNameStream) { email: String, password: String, password2: String, firstName: String, lastName: String ->
                // validation runs on the raw input, the request carries the trimmed values
                val isValid = Constants.emailPattern.a(email)
                        && Constants.lengthPattern.a(password)
                        && password == password2
                        && !firstName.isBlank()
                        && !lastName.isBlank()
                RegistrationRequest(email.trim(), password.trim(), password2.trim(), firstName.trim(), lastName.trim(), isValid)
            }

    /**
     * Starts at NONE, so subscribers see a state before any request is made.
     */
    private val stateRelay = SerializedRelay(BehaviorRelay.create(RequestState.NONE)) // Ensures thread-safety

    private val buttonEnabledState: Observable<Boolean> =
        Observable.a(inputStream, stateRelay) { req, state -> req.isValid && !state.inProgress }

    private val clearErrorStream = inputStream.d { }

    sealed class LoginRequestResolution(val isError: Boolean) {
        /**
         * A class rather than an object, so a new instance is made per success. It is matched by
         * type below, not by identity.
         */
        class Success: LoginRequestResolution(false)
        object RequestError: LoginRequestResolution(true)
        object NetworkError: LoginRequestResolution(true)
    }

    private val loginStream: Observable<LoginRequestResolution> = fromFactory {
        RxComprehensions.a(
                Func0 { inputStream },
                Func1<RegistrationRequest, Observable<Unit>> { request ->
                    if (request.isValid) submitClicks.a(200, TimeUnit.MILLISECONDS)
                    else Observable.m<Unit>()
                },
                Func2<RegistrationRequest, Unit, Observable<LoginRequestResolution>> { request, unit ->
                    model.register(request.email, request.password, request.firstName, request.lastName)
                            .d { LoginRequestResolution.Success() }
                            .a(LoginRequestResolution::class.java)
                            .a {
                                stateRelay.a(RequestState.PROGRESS)
                            }
                            .f { e -> if (e is IOException)
                                // Only IOException is a network error. Any other failure is a
                                // request error. Both set isError, so both reach the view's
                                // showError.
                                LoginRequestResolution.NetworkError
                            else
                                LoginRequestResolution.RequestError
                            }
                            .b {
                                // Runs for success and for mapped errors alike, so the state
                                // always leaves PROGRESS.
                                stateRelay.a(RequestState.COMPLETED)
                            }
                            .b(Schedulers.d())
                })
    }

    private val registerErrorStream: Observable<LoginRequestResolution> =
        loginStream.b { it.isError }

    private val successStream: Observable<RequestState> = loginStream
        .b(LoginRequestResolution.Success::class.java)
        .g {
            // This lambda reads debouncedStateStream, which is declared below. Evaluating it
            // during construction would see an uninitialised property.
            debouncedStateStream.b { it == RequestState.COMPLETED }
                .d(1)
        }

    private val debouncedStateStream: Observable<RequestState> =
        stateRelay.a { state ->
            if (state == RequestState.COMPLETED) state.toSingletonObservable().b(200, TimeUnit.MILLISECONDS)
            else state.toSingletonObservable()
        }


    override fun attachRouter(router: RegistrationRouter) {
        // Navigation goes through the router subscriptions, so it is held only while a router is
        // attached.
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
                    view.hideKeyboard()
                    // Resetting to NONE lets a later COMPLETED be handled again. This runs only
                    // while a view is attached.
                    stateRelay.a(RequestState.NONE)
                }
                RequestState.PROGRESS -> {
                    view.clearErrors()
                }
                else -> {
                    // do nothing
                }
            }
        }

        super.attachView(view)
    }
}
