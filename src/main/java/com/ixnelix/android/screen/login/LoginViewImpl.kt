/*
 * Renders the login screen and exposes its input as Rx streams to whatever drives the LoginView
 * interface. Every widget is looked up once from rootView at construction, and the click and text
 * streams built from them are handed out unchanged by the accessor methods. Facebook login goes
 * through facebookCallback: on success it fetches profile fields with a Graph request and emits a
 * FacebookLoginRequest on a relay exposed by facebookLoginRequests(). The init block hides the
 * secondary controls while the soft keyboard is visible and animates the change.
 */
package com.ixnelix.android.screen.login

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.core.widget.ContentLoadingProgressBar
import androidx.transition.AutoTransition
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.ixnelix.android.lite.R
import com.ixnelix.android.util.softKeyboardVisibility
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding.view.clicks
import com.jakewharton.rxbinding.widget.textChanges
import com.jakewharton.rxrelay.PublishRelay
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import rx.Observable

/**
 * Class handles view details rendering and handling clicks.
 */
class LoginViewImpl(
    private val activity: Activity,
    private val rootView: ViewGroup
) : LoginView {

    /**
     * Each `as` cast fails during construction if rootView lacks the id or holds another view
     * type, so the layout must contain all of these views.
     */
    private val progressBar = rootView.findViewById(R.id.progress_bar) as ContentLoadingProgressBar
    private val emailText = rootView.findViewById(R.id.email) as EditText
    private val passwordLayout = rootView.findViewById(R.id.password_field) as TextInputLayout
    private val passwordText = rootView.findViewById(R.id.password) as EditText
    private val submitButton = rootView.findViewById(R.id.submit_button) as MaterialButton
    private val signupButton = rootView.findViewById(R.id.signup) as Button
    private val logo = rootView.findViewById<View>(R.id.logo)
    private val facebookButton = rootView.findViewById(R.id.facebook_login_button) as LoginButton
    private val passwordRecoveryButton = rootView.findViewById(R.id.password_recovery) as Button

    /**
     * These streams are created once and shared by every caller; RxBinding click streams set the
     * view's click listener, so only one subscription per button receives clicks at a time.
     */
    private val signupClicks = signupButton.clicks()
    private val submitClicks = submitButton.clicks()
    private val passwordRecoveryClicks = passwordRecoveryButton.clicks()
    /**
     * The RxBinding text stream emits the field's current text on subscribe, then each change; it
     * is mapped from CharSequence to String.
     */
    private val emailInputStream = emailText.textChanges()
        .map { it.toString() }
    private val passwordInputStream = passwordText.textChanges()
        .map { it.toString() }

    override fun enableButton(enabled: Boolean) {
        submitButton.isEnabled = enabled
    }

    override fun showProgress() {
        progressBar.show()
    }

    override fun hideProgress() {
        progressBar.hide()
    }

    override fun registerClicks(): Observable<Unit> {
        return signupClicks
    }

    override fun emailChanges(): Observable<String> {
        return emailInputStream
    }

    override fun passwordChanges(): Observable<String> {
        return passwordInputStream
    }

    override fun clearError() {
        passwordLayout.error = null
    }

    override fun loginClicks(): Observable<Unit> {
        return submitClicks
    }

    override fun forgotPasswordClicks(): Observable<Unit> {
        return passwordRecoveryClicks
    }

    /**
     * A PublishRelay never terminates and does not replay, so a subscriber attached after a Graph
     * response misses that request.
     */
    private val facebookLoginRequests: PublishRelay<FacebookLoginRequest> = PublishRelay.create()

    override fun facebookLoginRequests(): Observable<FacebookLoginRequest> {
        return facebookLoginRequests
    }

    override fun showFacebookLoginError() {
        rootView.context?.apply {
            Toast.makeText(this, "Couldn't login via Facebook", Toast.LENGTH_SHORT).show()
        }
    }

    override fun showLoginError() {
        // Every login failure is shown under the password field; clearError() removes it by
        // setting the error back to null.
        passwordLayout.error = "Failed to login"
    }

    override fun facebookCallback(): FacebookCallback<LoginResult> {
        return facebookCallback
    }

    private val facebookCallback = object : FacebookCallback<LoginResult> {
        override fun onSuccess(loginResult: LoginResult) {
            // The Graph callback runs after executeAsync completes, not inside onSuccess, so the
            // request is emitted later. optString yields an empty string for a missing field
            // rather than null.
            val request = GraphRequest.newMeRequest(loginResult.accessToken) { json, _ ->
                val email = json.optString("email")
                val firstName = json.optString("first_name")
                val lastName = json.optString("last_name")
                val id = json.optString("id")
                // Emits to whoever subscribed through facebookLoginRequests() at this moment.
                facebookLoginRequests.call(FacebookLoginRequest(
                    accessToken = loginResult.accessToken,
                    email = email, firstName = firstName, lastName = lastName, id = id
                ))
            }
            val parameters = Bundle()
            // These field names must match the keys read with optString above, or those values
            // come back empty.
            parameters.putString("fields", "id,first_name,last_name,email")
            request.parameters = parameters
            request.executeAsync()
        }

        // Cancelling shows nothing and emits no request.
        override fun onCancel() {
        }

        // SDK failures are reported here directly and never reach the relay.
        override fun onError(e: FacebookException) {
            rootView.context?.apply {
                Toast.makeText(this, "Couldn't login", Toast.LENGTH_SHORT).show()
            }
        }
    }

    init {
        // Hide the secondary controls while the soft keyboard is shown
        activity.softKeyboardVisibility().bindToLifecycle(rootView).subscribe {
            val visibility = when (it) {
                true -> View.GONE
                false -> View.VISIBLE
                else -> null
            }
            visibility?.apply {
                signupButton.visibility = this
                logo.visibility = this
                facebookButton.visibility = this
            }
            // A new set is built for each keyboard event: the logo slides from the top and fades,
            // while the signup and Facebook buttons use AutoTransition.
            val transitions = TransitionSet()
            val logoSlide = Slide(Gravity.TOP)
            logoSlide.addTarget(logo)
            transitions.addTransition(logoSlide)
                .addTransition(Fade())
                .addTarget(logo)
            transitions.addTransition(AutoTransition())
                .addTarget(signupButton).addTarget(facebookButton)
            // Animates the visibility changes above within rootView.
            TransitionManager.beginDelayedTransition(rootView, transitions)
        }
    }

}
