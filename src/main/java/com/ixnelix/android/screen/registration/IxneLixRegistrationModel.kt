/*
 * Signs a user up through the API and, on success, makes the returned session token the current
 * Parse user. Callers get one Observable that emits that user or an error.
 */
package com.ixnelix.android.screen.registration

import com.ixnelix.android.api.IxneLixApi
import com.ixnelix.android.api.SignupRequest
import com.ixnelix.android.util.fromTaskProvider
import com.parse.ParseUser
import rx.Observable
import rx.schedulers.Schedulers

class IxneLixRegistrationModel(private val api: IxneLixApi): RegistrationModel {

    override fun register(email: String, password: String, firstName: String, lastName: String): Observable<ParseUser> {
        // The network call is subscribed on the io scheduler, and the response is handled on the
        // computation scheduler.
        return api.signup(SignupRequest(email, password, firstName, lastName))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap { response ->
                    if (response.error != null) {
                        // Any non-null error fails the stream, so result and its token are read
                        // only when error is null.
                        Observable.error(RuntimeException("Cannot login: " + response.error!!.message))
                    } else {
                        fromTaskProvider { ParseUser.becomeInBackground(response.result!!.token) }
                    }
                }
    }
}
