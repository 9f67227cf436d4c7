/*
 * Contract for the recovery screen: email edits and clicks arrive as observables, and void methods
 * set the button, the progress indicator and the result messages.
 */
package com.ixnelix.android.screen.password_recovery;

import kotlin.Unit;

import rx.Observable;

public interface PasswordRecoveryView {

    Observable<Unit> recoverClicks();

    Observable<String> emailChanges();

    void enableButton(boolean enabled);

    void showProgress();

    void hideProgress();

    void showSuccessMessage();

    void showErrorMessage();

}
