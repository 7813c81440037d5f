package nl.talririx.views.nightmode;

import c.e.b.l;

import f.c.b_2;

/**
 * Ignores the value's content and only triggers a spinner redraw.
 */
final class SpinnerStateCallback<T> implements b_2 {
  SpinnerStateCallback(NightmodeSpinner spinner) {
    this.spinner = spinner;
  }

  @Override
  public final void call(Object value) {
    NightmodeSpinner target = this.spinner;
    l.a(value, "it");
    NightmodeSpinner.refreshSpinner(target);
  }

  final NightmodeSpinner spinner;
}
