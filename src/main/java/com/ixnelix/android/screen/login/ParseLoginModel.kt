/*
 * Logs users into Parse with either email and password or a Facebook access token. The Facebook
 * path looks up an existing user by lowercased email, then either creates one through Facebook or
 * logs in and links the token. Both paths then write profile and locale fields onto the user and
 * save it before emitting it. Parse tasks become Observables; the lookup and user creation are
 * subscribed on the io scheduler.
 */
package com.ixnelix.android.screen.login

import com.ixnelix.android.util.toObservable
import com.parse.ParseException
import com.parse.ParseFacebookUtils
import com.parse.ParseUser
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import rx.Observable
import rx.schedulers.Schedulers

/**
 * Model implementation that logs in user by using Parse.
 */
class ParseLoginModel : LoginModel {

    /**
     * Logging in with a token that no Parse user holds creates a new user; the save result is
     * discarded and the user itself is emitted.
     */
    private fun createUserWithFacebook(request: FacebookLoginRequest): Observable<ParseUser> {
        return ParseFacebookUtils.logInInBackground(request.accessToken).toObservable()
            .flatMap { user -> user.saveInBackground().toObservable().map { user } }
            .subscribeOn(Schedulers.io())
    }

    override fun loginWithFacebook(request: FacebookLoginRequest): Observable<ParseUser> {
        val email = request.email

        // Without an email there is nothing to match, so null or empty leads straight to the
        // creation path.
        val userCheck = if (email.isNullOrEmpty()) Observable.just<ParseUser?>(null)
        else {
            // No match gives null, which leads to the creation path as well.
            val userLookup = ParseUser.getQuery()
                .whereEqualTo("username", email.toLowerCase()).findInBackground().toObservable()
                .map { it.firstOrNull() }
            // Only the lookup runs on io; the null branch emits on the subscribing thread.
            userLookup.subscribeOn(Schedulers.io())
        }

        return userCheck
            .flatMap {
                if (it == null)
                    createUserWithFacebook(request)
                else {
                    // The looked-up user only decides the branch; the user from the token login is
                    // the one linked and passed on.
                    ParseFacebookUtils.logInInBackground(request.accessToken).toObservable()
                        .flatMap { user ->
                            ParseFacebookUtils
                                .linkInBackground(user, request.accessToken)
                                .toObservable()
                                .map { user }
                        }
                }
            }.flatMap {
                // These fields are rewritten on every Facebook login. rawOffset is in milliseconds
                // and ignores daylight saving, so UTC+2 stores 7200000.
                it.put("locale", Locale.getDefault().toString())
                it.put("timezoneId", TimeZone.getDefault().id)
                it.put("timezoneOffset", TimeZone.getDefault().rawOffset)
                it.put("lastLogin", Date())

                if (request.firstName != null)
                    it.put("firstName", request.firstName)

                if (request.lastName != null)
                    it.put("lastName", request.lastName)

                if (request.id != null)
                    it.put("facebookId", request.id)

                // reg_via is written only when empty, so the first registration source is kept.
                if (it.getString("reg_via").isNullOrEmpty()) {
                    it.put("reg_via", "android_lite")
                }

                it.saveInBackground().toObservable().map { _ -> it }
            }
            .onErrorResumeNext {
                // A missing object falls back to creating the user via Facebook
                when (it) {
                    is ParseException -> {
                        when (it.code) {
                            // OBJECT_NOT_FOUND from any earlier step (lookup, login, link or save)
                            // falls back to creation, and the user created here skips the field
                            // updates above.
                            ParseException.OBJECT_NOT_FOUND -> {
                                createUserWithFacebook(request)
                            }
                            else -> Observable.error(it)
                        }
                    }
                    else -> Observable.error(it)
                }
            }

    }

    /**
     * The email is lowercased to match the lowercased usernames used by the lookup; no scheduler
     * is set here, so the caller chooses one.
     */
    override fun loginWithEmail(email: String, password: String) =
        ParseUser.logInInBackground(email.toLowerCase(), password).toObservable()


}
