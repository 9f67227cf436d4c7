/*
 * Gson-mapped session holding a single token read from the "token" key.
 */
package com.ixnelix.android.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class UserSession(
    @SerializedName("token")
    val token: String
)
