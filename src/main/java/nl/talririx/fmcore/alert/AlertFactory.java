/*
 * Has no state; the public byte constructor only delegates to the private one.
 */
package nl.talririx.fmcore.alert;

public final class AlertFactory {
   private AlertFactory() {}

   public AlertFactory(byte marker) {
      this();
   }
}
