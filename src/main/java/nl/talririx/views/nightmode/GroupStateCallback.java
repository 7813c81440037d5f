package nl.talririx.views.nightmode;

import c.e.b.l;

import f.c.b_2;

/**
 * Bus subscriber that forwards each value to its group. A non-Boolean value makes the cast throw.
 */
final class GroupStateCallback<T> implements b_2 {
  GroupStateCallback(NightmodeRadioGroup group) {
    this.group = group;
  }

  @Override
  public final void call(Object value) {
    NightmodeRadioGroup target = this.group;
    l.a(value, "it");
    NightmodeRadioGroup.applyNightmode(target, ((Boolean)value).booleanValue());
  }

  final NightmodeRadioGroup group;
}
