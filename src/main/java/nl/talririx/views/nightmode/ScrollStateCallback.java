package nl.talririx.views.nightmode;

import c.e.b.l;

import f.c.b_2;

/**
 * Bus subscriber that forwards each value to its scroll view. The value must be a Boolean.
 */
final class ScrollStateCallback<T> implements b_2 {
  ScrollStateCallback(NightmodeScrollView scrollView) {
    this.scrollView = scrollView;
  }

  @Override
  public final void call(Object value) {
    NightmodeScrollView target = this.scrollView;
    l.a(value, "it");
    NightmodeScrollView.applyNightmode(target, ((Boolean)value).booleanValue());
  }

  final NightmodeScrollView scrollView;
}
