/*
 * Wraps the email in a recovery request and sends it through the API on the IO scheduler. It maps
 * the response to Unit, so subscribers only see success or an error.
 */
package com.ixnelix.android.screen.password_recovery

import com.ixnelix.android.api.IxneLixApi
import com.ixnelix.android.api.RecoverPasswordRequest
import rx.Observable
import rx.schedulers.Schedulers

class IxneLixPasswordRecoveryModel(
        private val api: IxneLixApi
) : PasswordRecoveryModel {

    override fun recoverPassword(email: String): Observable<Unit> {
        return api.recoverPassword(RecoverPasswordRequest(email))
                .subscribeOn(Schedulers.io())
                .map { Unit }
    }
}
