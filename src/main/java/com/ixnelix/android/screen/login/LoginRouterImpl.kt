/*
 * Turns router calls into activity starts from the given context; only the main-screen route
 * clears the existing task.
 */
package com.ixnelix.android.screen.login

import android.content.Context
import android.content.Intent
import com.ixnelix.android.MainActivity
import com.ixnelix.android.screen.password_recovery.PasswordRecoveryActivity
import com.ixnelix.android.screen.registration.RegistrationActivity

class LoginRouterImpl(private val context: Context) : LoginRouter {

    override fun toMainScreen() {
        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, so Back cannot return to
        // login.
        context.startActivity(
                Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    override fun toRegistration() {
        context.startActivity(Intent(context, RegistrationActivity::class.java))
    }

    override fun toPasswordRecovery() {
        context.startActivity(Intent(context, PasswordRecoveryActivity::class.java))
    }
}
