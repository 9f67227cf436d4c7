/*
 * Asks for password recovery for an email, and signals the outcome through an Observable.
 */
package com.ixnelix.android.screen.password_recovery;

import kotlin.Unit;

import rx.Observable;

public interface PasswordRecoveryModel {

    Observable<Unit> recoverPassword(String email);

}
