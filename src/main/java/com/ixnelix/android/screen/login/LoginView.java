/*
 * Contract for the login screen. Text edits, button clicks and Facebook login requests arrive as
 * Rx observables, and the screen also supplies a Facebook callback. Void methods switch the
 * button, the progress indicator and the error display.
 */
package com.ixnelix.android.screen.login;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import kotlin.Unit;

import rx.Observable;

public interface LoginView {

    Observable<String> emailChanges();

    Observable<String> passwordChanges();

    Observable<Unit> loginClicks();

    Observable<Unit> registerClicks();

    Observable<Unit> forgotPasswordClicks();

    Observable<FacebookLoginRequest> facebookLoginRequests();

    FacebookCallback<LoginResult> facebookCallback();

    void enableButton(boolean enabled);

    void showProgress();

    void hideProgress();

    void showLoginError();

    void showFacebookLoginError();

    void clearError();

}
