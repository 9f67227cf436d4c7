/*
 * Login by Facebook request or by email and password, each emitting the signed-in Parse user as an
 * Rx Observable.
 */
package com.ixnelix.android.screen.login;

import com.parse.ParseUser;

import rx.Observable;

public interface LoginModel {

    Observable<ParseUser> loginWithFacebook(FacebookLoginRequest request);

    Observable<ParseUser> loginWithEmail(final String email, final String password);

}
