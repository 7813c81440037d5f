/*
 * A ServiceState that also keeps, in a private field, the Context it was built with.
 */
package nl.talririx.fmcore.state;

import android.content.Context;

public final class ContextServiceState extends ServiceState {
   private Context context;

   public ContextServiceState(Context context) {
      this.context = context;
   }
}
