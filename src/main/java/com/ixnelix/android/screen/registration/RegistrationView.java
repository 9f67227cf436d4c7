package com.ixnelix.android.screen.registration;

import kotlin.Unit;

import rx.Observable;

/**
 * Confirm-password is a separate stream, and no method here compares it with the password.
 */
public interface RegistrationView {

    Observable<String> nameChanges();

    Observable<String> surnameChanges();

    Observable<String> emailChanges();

    Observable<String> passwordChanges();

    Observable<String> confirmPasswordChanges();

    Observable<Unit> registerClicks();

    void showRegistrationSuccess();

    void showRegistrationError();

    void setLoading(boolean loading);

    void clearErrors();

    void hideKeyboard();

}
