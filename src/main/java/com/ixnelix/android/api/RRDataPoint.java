/*
 * Immutable pair of a long t and an int rr, kept from shrinking by @Keep.
 */
package com.ixnelix.android.api;

import androidx.annotation.Keep;

@Keep
public final class RRDataPoint {
   private final long t;
   private final int rr;

   public RRDataPoint(long t, int rr) {
      this.t = t;
      this.rr = rr;
   }

   public final long getT() {
      return this.t;
   }

   public final int getRr() {
      return this.rr;
   }
}
