/*
 * A Kotlin Function1 that joinToString in CalendarReader uses to wrap each calendar id in single
 * quotes, e.g. 12 becomes '12'; a null or non-String argument throws.
 */
package nl.talririx.calendar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class Quote extends Lambda implements Function1 {
   public static final Quote INSTANCE = new Quote();


   public final Object invoke(Object value) {
      Intrinsics.checkParameterIsNotNull((String)value, "it");
      StringBuilder quoted = (new StringBuilder()).append('\'');
      CharSequence text = (CharSequence)value;
      return quoted.append(text).append('\'').toString();
   }

   Quote() {
      super(1);
   }
}
