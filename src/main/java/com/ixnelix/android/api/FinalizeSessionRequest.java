/*
 * Request body for finalizing a session, holding one start timestamp that Gson writes under the
 * JSON key startTimestamp.
 */
package com.ixnelix.android.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class FinalizeSessionRequest {
   @SerializedName("startTimestamp")
   private final long startTimestamp;

   public FinalizeSessionRequest(long startTimestamp) {
      this.startTimestamp = startTimestamp;
   }

   public final long getStartTimestamp() {
      return this.startTimestamp;
   }
}
