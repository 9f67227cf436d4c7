/*
 * Drives the login screen with RxJava streams: the email and password typed in are trimmed and
 * validated into LoginRequest values, and a debounced submit click on valid input starts an email
 * login, while Facebook requests start their own login. Both logins write NONE, PROGRESS and
 * COMPLETED into one shared request-state relay, which gates the button and the progress
 * indicator. Successful results route to the main screen once COMPLETED is seen. Streams are
 * declared as fields and are only subscribed in attachView and attachRouter, and getState saves
 * the current inputs under the same keys the constructor reads back.
 */
package com.ixnelix.android.screen.login

import android.os.Bundle
import android.util.Log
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
import rx.schedulers.Schedulers

class LoginPresenter(
        private val model: LoginModel,
        initialState: Bundle?
) : BasePresenter<LoginView, LoginRouter>(), Stateful {

    /**
     * skip(1) drops the first value of each view change stream, so the seed (a saved value or an
     * empty string) stays until the user edits the field.
     */
    private val emailRelay = viewRelay(initialState?.getString("email") ?: "") { view -> view.emailChanges().skip(1) }
    private val passwordRelay = viewRelay(initialState?.getString("password") ?: "") { view -> view.passwordChanges().skip(1) }

    private val submitClicks = viewRelay { view -> view.loginClicks() }
    private val passwordRecoveryClicks = viewRelay { view -> view.forgotPasswordClicks() }

    private val signupClicks = viewRelay { view -> view.registerClicks() }

    private val facebookLogins = viewRelay { view -> view.facebookLoginRequests() }

    private val loginRequests = Observable
            .combineLatest(emailRelay, passwordRelay) { email, password ->
                val trimmedEmail = email.trim()
                val trimmedPassword = password.trim()
                LoginRequest(trimmedEmail, trimmedPassword, trimmedEmail matches Constants.INSTANCE.emailPattern && trimmedPassword matches Constants.INSTANCE.lengthPattern)
            }

    /**
     * The relay starts at NONE and replays its latest state to new subscribers. It is serialized
     * because it is written from the io-thread login chain and from the main thread.
     */
    private val requestStateRelay = SerializedRelay(BehaviorRelay.create(RequestState.NONE))

    /**
     * For example, valid inputs while the state is PROGRESS give false, so the button stays
     * disabled until the state leaves PROGRESS.
     */
    private val buttonEnabled = Observable.combineLatest(loginRequests, requestStateRelay) { inputs, state ->
        inputs.valid && !state.inProgress
    }

    /**
     * Each input change, including the first combined value, becomes a Unit that clears any shown
     * error.
     */
    private val clearErrors = loginRequests.map { }

    private enum class RequestState(val inProgress: Boolean = false) {
        NONE,
        PROGRESS(inProgress = true),
        COMPLETED
    }

    /**
     * failed is what the two error streams filter on; Success is created fresh for each login,
     * while the error cases are single objects.
     */
    sealed class LoginRequestResolution(val failed: Boolean) {
        class Success : LoginRequestResolution(false)
        object RequestError : LoginRequestResolution(true)
        object NetworkError : LoginRequestResolution(true)
    }

    // Every valid input waits for a submit click, which then triggers the email login
    private val loginStream: Observable<LoginRequestResolution> = deferredStream {
        // doSM chains each step with switchMap, so a new input value drops a pending click wait or
        // a running login that was started from older input.
        RxComprehensions.doSM(
                { loginRequests },
                { inputs: LoginRequest ->
                    if (inputs.valid)
                        // Several clicks within 200 ms give one login, fired 200 ms after the last
                        // click.
                        submitClicks.debounce(200, TimeUnit.MILLISECONDS)
                    else
                        Observable.empty<Unit>()
                },
                { inputs: LoginRequest, _: Unit ->
                    model.loginWithEmail(inputs.email, inputs.password)
                            .map<LoginRequestResolution.Success> { LoginRequestResolution.Success() }
                            .cast(LoginRequestResolution::class.java)
                            .doOnSubscribe {
                                requestStateRelay.call(RequestState.PROGRESS)
                            }
                            .onErrorReturn {
                                Log.e("Login", "Login failed", it)
                                if (it is IOException)
                                    LoginRequestResolution.NetworkError
                                else
                                    LoginRequestResolution.RequestError
                            }
                            .doOnNext {
                                // COMPLETED is set for both success and failure results, after the
                                // result is produced.
                                requestStateRelay.call(RequestState.COMPLETED)
                            }
                            .subscribeOn(Schedulers.io())
                })
    }

    private val facebookLoginStream = deferredStream {
        // flatMap lets several Facebook requests run side by side, and each one sets the shared
        // state.
        facebookLogins.flatMap {
            model.loginWithFacebook(it)
                    .observeOn(Schedulers.computation())
                    .doOnSubscribe { requestStateRelay.call(RequestState.PROGRESS) }
                    .map<LoginRequestResolution.Success> { LoginRequestResolution.Success() }
                    .cast(LoginRequestResolution::class.java)
                    .doOnSubscribe { requestStateRelay.call(RequestState.PROGRESS) }
                    .onErrorReturn {
                        if (it is IOException)
                            LoginRequestResolution.NetworkError
                        else
                            LoginRequestResolution.RequestError
                    }
                    .doOnNext { requestStateRelay.call(RequestState.COMPLETED) }
        }
    }

    private val loginErrors = loginStream.filter { it.failed }
    private val facebookLoginErrors = facebookLoginStream.filter { it.failed }

    /**
     * Each Success waits for the state to read COMPLETED, then emits once. Because the relay
     * replays its latest state, this fires at once when COMPLETED is already set.
     */
    private val successStream = facebookLoginStream.mergeWith(loginStream)
            .ofType(LoginRequestResolution.Success::class.java)
            .flatMap { requestStateRelay.filter { it == RequestState.COMPLETED }.take(1) }

    private val debouncedState = requestStateRelay
            .switchMap { state ->
                when (state) {
                    // COMPLETED is held for 200 ms. If a new state such as PROGRESS arrives first,
                    // switchMap drops the pending COMPLETED, so the progress view is not hidden by
                    // a stale result.
                    RequestState.COMPLETED -> Observable.just(state).delay(200, TimeUnit.MILLISECONDS)
                    else -> Observable.just(state)
                }
            }

    override fun getState(): Bundle {
        return Bundle().apply {
            // The keys match the ones read in the constructor, so a restored presenter starts with
            // the same inputs.
            putString("email", emailRelay.value)
            putString("password", passwordRelay.value)
        }
    }

    override fun attachRouter(router: LoginRouter) {
        routerSubscriptions += successStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    router.toMainScreen()
                }

        routerSubscriptions += signupClicks
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    router.toRegistration()
                }

        routerSubscriptions += passwordRecoveryClicks
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    router.toPasswordRecovery()
                }
        super.attachRouter(router)
    }

    override fun attachView(view: LoginView) {

        viewSubscriptions += facebookLoginErrors
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view.showFacebookLoginError()
                }

        viewSubscriptions += loginErrors
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view.showLoginError()
                }

        viewSubscriptions += clearErrors
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view.clearError()
                }

        viewSubscriptions += buttonEnabled
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    view.enableButton(it)
                }

        viewSubscriptions += debouncedState
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (it) {
                        RequestState.PROGRESS -> view.showProgress()
                        RequestState.COMPLETED -> {
                            view.hideProgress()
                            // Going back to NONE after hiding progress keeps the relay from
                            // replaying COMPLETED to later subscribers. The NONE value that comes
                            // back through debouncedState falls into the do-nothing branch.
                            requestStateRelay.call(RequestState.NONE)
                        }
                        else -> {
                            // do nothing
                        }
                    }
                }

        super.attachView(view)
    }

}
