/*
 * Holds a hostname and a request count that starts at 1 and that callers raise through the public
 * field. Equality, hashing and the text form all include both fields, so two Host objects for the
 * same hostname stop being equal once their counts differ.
 */
package nl.talririx.models.data.datausage;

import kotlin.jvm.internal.Intrinsics;

public final class Host {
   public final String hostname;
   public int amountOfRequests;

   public Host(String hostname) {
      Intrinsics.checkParameterIsNotNull(hostname, "hostname");
      this.hostname = hostname;
      // Counting starts at 1, so creating a Host already records one request.
      this.amountOfRequests = 1;
   }

   public final boolean equals(Object other) {
      if(this != other) {
         if(other instanceof Host) {
            Host host = (Host)other;
            if(Intrinsics.areEqual((Object)this.hostname, (Object)host.hostname) && this.amountOfRequests == host.amountOfRequests) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final int hashCode() {
      String name = this.hostname;
      int result;
      if(name != null) {
         result = name.hashCode();
      } else {
         result = 0;
      }

      result *= 31;
      return result + this.amountOfRequests;
   }

   public final String toString() {
      return "Host(hostname=" + this.hostname + ", amountOfRequests=" + this.amountOfRequests + ")";
   }
}
