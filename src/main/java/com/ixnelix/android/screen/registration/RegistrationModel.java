/*
 * Creates an account from an email, a password and names, and emits the new Parse user.
 */
package com.ixnelix.android.screen.registration;

import com.parse.ParseUser;

import rx.Observable;

public interface RegistrationModel {

    Observable<ParseUser> register(String email, String password, String firstName, String lastName);

}
