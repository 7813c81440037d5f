/*
 * Holder with no members, exposed as SettingsLayout.Companion; the byte argument is ignored.
 */
package nl.talririx.views.settings;

public final class SettingsLayoutCompanion {
  private SettingsLayoutCompanion() {
  }

  public SettingsLayoutCompanion( final byte marker) {
    this();
  }
}
