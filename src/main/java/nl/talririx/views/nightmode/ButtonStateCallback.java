package nl.talririx.views.nightmode;

import c.e.b.l;

import f.c.b_2;

/**
 * Bus subscriber that forwards each value to its button. The value must be a Boolean or the cast
 * throws.
 */
final class ButtonStateCallback<T> implements b_2 {
  ButtonStateCallback(NightmodeRadioButton button) {
    this.button = button;
  }

  @Override
  public final void call(Object value) {
    NightmodeRadioButton target = this.button;
    l.a(value, "it");
    NightmodeRadioButton.applyNightmode(target, ((Boolean)value).booleanValue());
  }

  final NightmodeRadioButton button;
}
