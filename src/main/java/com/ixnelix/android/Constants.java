/*
 * Exposes two shared regular expressions through a singleton: a case-insensitive email shape and a
 * length check, both built once at class load.
 */
package com.ixnelix.android;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

public final class Constants {
   public static final Constants INSTANCE = new Constants();
   private static final Regex EMAIL_PATTERN;
   /**
    * Matches 3 to 64 characters other than line terminators; for example "ab" is too short and
    * "abc" fits.
    */
   private static final Regex LENGTH_PATTERN = new Regex(".{3,64}");

   static {
      EMAIL_PATTERN = new Regex("[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}", RegexOption.IGNORE_CASE);
   }

   private Constants() {
   }

   public final Regex getEmailPattern() {
      return EMAIL_PATTERN;
   }

   public final Regex getLengthPattern() {
      return LENGTH_PATTERN;
   }
}
