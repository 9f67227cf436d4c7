/*
 * Adapts the registration screen's widgets to RegistrationView: the form fields and the submit
 * button become RxJava observables of text and clicks. The code consuming those streams drives the
 * screen back through the progress, button and error calls. Every view is looked up once at
 * construction, so the given view must already hold each listed id. showProgress and hideProgress
 * share one dialog.
 */
package com.ixnelix.android.screen.registration

import android.app.ProgressDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast
import com.ixnelix.android.lite.R
import com.ixnelix.android.tools.CommonTools
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding.view.clicks
import com.jakewharton.rxbinding.widget.textChanges
import rx.Observable

class RegistrationViewImpl(private val context: Context, private val view: View) : RegistrationView {
    private val emailText: EditText = view.findViewById(R.id.email)
    private val emailInputLayout: TextInputLayout = view.findViewById(R.id.email_field)
    private val passwordInputLayout: TextInputLayout = view.findViewById(R.id.password_field)
    private val passwordText: EditText = view.findViewById(R.id.password)
    private val password2InputLayout: TextInputLayout = view.findViewById(R.id.password2_field)
    private val password2Text: EditText = view.findViewById(R.id.password2)
    private val firstNameInputLayout: TextInputLayout = view.findViewById(R.id.first_name_field)
    private val firstNameText: EditText = view.findViewById(R.id.first_name)
    private val lastNameInputLayout: TextInputLayout = view.findViewById(R.id.last_name_field)
    private val lastNameText: EditText = view.findViewById(R.id.last_name)
    private val submitButton: ImageButton = view.findViewById(R.id.submit_button)
    /**
     * Built on the first showProgress call. It is not cancelable, so only hideProgress closes it.
     */
    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(view.context).apply {
            setMessage("Performing sing up...")
            isIndeterminate = true
            setCancelable(false)
        }
    }
    /**
     * Each stream is created once, and the matching getter returns that same instance every time.
     */
    private val submitClicks: Observable<Unit> = submitButton.clicks()
    /**
     * With RxBinding, textChanges emits the current text on subscribe and then each edit; the map
     * turns each CharSequence into a String.
     */
    private val emailChanges: Observable<String> = emailText.textChanges().map { it.toString() }
    private val passwordChanges: Observable<String> = passwordText.textChanges().map { it.toString() }
    private val password2Changes: Observable<String> = password2Text.textChanges().map { it.toString() }
    private val firstNameChanges: Observable<String> = firstNameText.textChanges().map { it.toString() }
    private val lastNameChanges: Observable<String> = lastNameText.textChanges().map { it.toString() }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun enableButton(enabled: Boolean) {
        submitButton.isEnabled = enabled
    }

    override fun hideProgress() {
        progressDialog.dismiss()
    }

    override fun emailChanges(): Observable<String> = emailChanges

    override fun passwordChanges(): Observable<String> = passwordChanges

    /**
     * Resets only the email layout, the one field that showError marks.
     */
    override fun clearError() {
        emailInputLayout.error = null
    }

    override fun registerClicks(): Observable<Unit> = submitClicks

    override fun firstNameChanges(): Observable<String> = firstNameChanges

    /**
     * Reports a failure in two ways, a short toast and an inline error on the email field. The
     * inline error stays until clearError runs.
     */
    override fun showError() {
        CommonTools.showToast(context, "Unable to sign up.", Toast.LENGTH_SHORT)
        emailInputLayout.error = "Sign up failed."
    }

    /**
     * Backed by the password2 field.
     */
    override fun confirmPasswordChanges(): Observable<String> = password2Changes

    override fun lastNameChanges(): Observable<String> = lastNameChanges
}
