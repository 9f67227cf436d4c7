/*
 * Binds the password recovery screen's widgets to the view interface. The email field and the
 * submit button become streams that the presenter reads. The presenter's calls toggle the button,
 * show or hide one reused non-cancelable progress dialog, and open the result dialogs.
 */
package com.ixnelix.android.screen.password_recovery

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.view.View
import android.widget.EditText
import com.ixnelix.android.lite.R
import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxbinding.widget.RxTextView
import rx.Observable

class PasswordRecoveryViewImpl(private val view: View, private val activity: Activity) : PasswordRecoveryView {
    /**
     * The dialog cannot be cancelled, so it stays up until the presenter reaches COMPLETED and
     * hideProgress dismisses it.
     */
    private val progressDialog = ProgressDialog(view.context).
            apply {
                setMessage("Performing password reset request...")
                isIndeterminate = true
                setCancelable(false)
            }

    private val submitButton = view.findViewById<View>(R.id.submit_button)
    private val emailField = view.findViewById<EditText>(R.id.email)
    /**
     * Clicks are mapped to Unit to match the interface's stream type.
     */
    private val submitClicks = RxView.clicks(submitButton).map { Unit }
    /**
     * textChanges emits the current text on subscribe, so the presenter gets an email value before
     * any typing.
     */
    private val emailInputStream = RxTextView.textChanges(emailField).map { it.toString() }

    override fun emailChanges(): Observable<String> = emailInputStream

    override fun recoverClicks(): Observable<Unit> = submitClicks

    override fun enableButton(enabled: Boolean) {
        submitButton.isEnabled = enabled
    }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun showSuccessMessage() {
        AlertDialog.Builder(view.context)
                .setMessage("The instructions on how to reset your password were sent to specified email.")
                .setPositiveButton("OK", { dialog, _ ->
                    dialog.dismiss()
                    // Only the success dialog closes the screen. The error dialog's null listener
                    // just dismisses it, which leaves the user on the form to retry.
                    activity.finish()
                })
                .show()
    }

    override fun showErrorMessage() {
        AlertDialog.Builder(view.context)
                .setMessage("Password reset request failed.")
                .setPositiveButton("OK", null)
                .show()
    }

    override fun hideProgress() {
        progressDialog.dismiss()
    }
}
