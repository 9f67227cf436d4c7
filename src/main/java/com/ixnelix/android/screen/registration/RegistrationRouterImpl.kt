/*
 * Opens the main activity with the new-task and clear-task flags, so it replaces the existing task
 * stack.
 */
package com.ixnelix.android.screen.registration

import android.content.Context
import android.content.Intent
import com.ixnelix.android.MainActivity

class RegistrationRouterImpl(private val context: Context) : RegistrationRouter {

    override fun toMainScreen() {
        context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
