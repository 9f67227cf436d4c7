/*
 * Generic envelope that pairs an Error with a result of type T, as returned by IxneLixApi calls;
 * nothing here requires either one to be set.
 */
package com.ixnelix.android.api;

import androidx.annotation.Keep;

@Keep
public final class Response<T> {
   private final Error error;
   private final T result;

   public Response(Error error, T result) {
      this.error = error;
      this.result = result;
   }

   public final Error getError() {
      return this.error;
   }

   public final T getResult() {
      return this.result;
   }
}
