/*
 * Holds integer resource ids for three drawables; the private constructor prevents instances.
 */
package com.ixnelix.android.controls;

public final class R$drawable {
   public static final int img_empty_battery_horisontal = 2131230911;
   public static final int img_empty_battery_vertical = 2131230912;
   public static final int spot_mask = 2131230955;

   private R$drawable() {
   }
}
