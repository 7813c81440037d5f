/*
 * Carries no state; the byte argument is ignored and only selects the public constructor.
 */
package nl.talririx.controllers.activities.login;

public final class Companion {
  private Companion() {
  }

  public Companion(byte marker) {
    this();
  }
}
