/*
 * Gson-mapped API error: a required "code" string and a nullable "message" string.
 */
package com.ixnelix.android.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Error(
    @SerializedName("code")
    val code: String,

    @SerializedName("message")
    val message: String?
)
