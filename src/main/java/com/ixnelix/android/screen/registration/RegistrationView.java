/*
 * Contract for the registration screen. Its five text fields and the register click arrive as Rx
 * observables. Void methods switch the button, the progress indicator and the error.
 */
package com.ixnelix.android.screen.registration;

import kotlin.Unit;

import rx.Observable;

public interface RegistrationView {

    Observable<String> firstNameChanges();

    Observable<String> lastNameChanges();

    Observable<String> emailChanges();

    Observable<String> passwordChanges();

    Observable<String> confirmPasswordChanges();

    Observable<Unit> registerClicks();

    void enableButton(boolean enabled);

    void showProgress();

    void hideProgress();

    void showError();

    void clearError();

}
