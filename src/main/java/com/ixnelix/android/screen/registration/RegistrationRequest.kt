package com.ixnelix.android.screen.registration

/**
 * Carries both password entries; isValid is passed in, not computed.
 */
data class RegistrationRequest(
    val email: String,
    val password: String,
    val password2: String,
    val firstName: String,
    val lastName: String,
    val isValid: Boolean
)
