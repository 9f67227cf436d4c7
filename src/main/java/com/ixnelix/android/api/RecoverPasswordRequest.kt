/*
 * Gson request body carrying only an email, serialized under the "email" key.
 */
package com.ixnelix.android.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class RecoverPasswordRequest(
    @SerializedName("email")
    val email: String
)
