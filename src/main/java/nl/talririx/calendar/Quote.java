package nl.talririx.calendar;

import c.e.a.b_2;
import c.e.b.l;
import c.e.b.m;

final class Quote extends m implements b_2 {
   public static final Quote INSTANCE = new Quote();


   /**
    * Wraps the value in single quotes for an SQL IN list, e.g. 12 becomes '12'.
    */
   public final Object invoke(Object value) {
      l.b((String)value, "it");
      StringBuilder quoted = (new StringBuilder()).append('\'');
      CharSequence text = (CharSequence)value;
      return quoted.append(text).append('\'').toString();
   }

   Quote() {
      super(1);
   }
}
