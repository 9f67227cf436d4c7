/*
 * Gson request body for a recording; only startTimestamp has an explicit JSON name, so the other
 * fields serialize under their Kotlin property names, which @Keep protects from renaming.
 */
package com.ixnelix.android.api

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class SaveRecordingRequest(
    @SerializedName("startTimestamp")
    val startTimestamp: Long,

    val uuid: String,
    val userId: String,
    val updateTimestamp: Long,
    val lastPointTimestamp: Long?,
    val savedPointsNumber: Int,
    val deleted: Boolean,
    val finalized: Boolean,
    val name: String,
    val description: String?,
    val rr: List<RRDataPoint>?
)
