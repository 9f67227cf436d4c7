package com.ixnelix.android.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * The JSON body of IxneLixApi.login.
 */
@Keep
class LoginRequest(
    @SerializedName("email")
    val email: String,

    @SerializedName("password")
    val password: String
)
