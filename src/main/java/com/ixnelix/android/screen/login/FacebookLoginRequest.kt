/*
 * Bundles a Facebook access token with nullable profile fields for Facebook login.
 */
package com.ixnelix.android.screen.login

import com.facebook.AccessToken

data class FacebookLoginRequest(
        val accessToken: AccessToken,
        val email: String?,
        val firstName: String?,
        val lastName: String?,
        val id: String?)
