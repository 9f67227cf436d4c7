/*
 * Produces the logged-in ParseUser as an Observable: email credentials go to the API, and the
 * session token it returns is used to become the current Parse user.
 */
package com.ixnelix.android.screen.login

import com.ixnelix.android.api.IxneLixApi
import com.ixnelix.android.api.Response
import com.ixnelix.android.api.UserSession
import com.ixnelix.android.util.fromTaskProvider
import com.parse.ParseUser
import rx.Observable
import rx.schedulers.Schedulers

/**
 * Email login goes through the IxneLix API; Facebook login is handed to ParseLoginModel.
 */
class IxneLixLoginModel(private val api: IxneLixApi) : LoginModel {

    private val parseLoginModel = ParseLoginModel()

    override fun loginWithFacebook(request: FacebookLoginRequest): Observable<ParseUser> =
            parseLoginModel.loginWithFacebook(request)

    /**
     * The API call runs on the io scheduler and its response is handled on computation, so the
     * Parse step also starts off the main thread.
     */
    override fun loginWithEmail(email: String, password: String): Observable<ParseUser> =
            api.login(com.ixnelix.android.api.LoginRequest(email, password))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .flatMap { response: Response<UserSession> ->
                        response.error?.let {
                            // An error in the response wins even if a result is also present;
                            // without an error, the result is dereferenced with !!, so a missing
                            // result fails inside flatMap with a NullPointerException.
                            Observable.error<ParseUser>(RuntimeException("Cannot login: ${it.message}"))
                        } ?: fromTaskProvider { ParseUser.becomeInBackground(response.result!!.token) }
                    }

}
