package com.ixnelix.android.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * The JSON body of IxneLixApi.signup.
 */
@Keep
class SignupRequest(
    @SerializedName("email")
    val email: String,

    @SerializedName("password")
    val password: String,

    @SerializedName("firstName")
    val firstName: String,

    @SerializedName("lastName")
    val lastName: String
)
