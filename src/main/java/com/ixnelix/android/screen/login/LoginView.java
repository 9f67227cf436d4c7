package com.ixnelix.android.screen.login;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import kotlin.Unit;

import rx.Observable;

/**
 * User input arrives as Observables. Results and errors are pushed back through the void methods.
 */
public interface LoginView {

    Observable<String> emailChanges();

    Observable<String> passwordChanges();

    void clearPassword();

    Observable<Unit> registerClicks();

    Observable<Unit> forgotPasswordClicks();

    Observable<FacebookLoginRequest> facebookLoginRequests();

    void showFacebookError();

    void hideFacebookProgress();

    /**
     * Callback that receives the Facebook LoginResult.
     */
    FacebookCallback<LoginResult> facebookCallback();

    Observable<Unit> loginClicks();

    void showLoginError();

    void setLoading(boolean loading);

    void clearErrors();

}
