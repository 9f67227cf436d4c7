/*
 * Holds an email, password and Boolean valid flag as one immutable value.
 */
package com.ixnelix.android.screen.login

data class LoginRequest(val email: String, val password: String, val valid: Boolean)
