/*
 * Gson request body whose updatedTimestamp is null unless the caller supplies one.
 */
package com.ixnelix.android.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class UpdatedRecordingsRequest(
    @SerializedName("updatedTimestamp")
    val updatedTimestamp: Long? = null
)
