/*
 * Nightmode bus callback that redraws its layout on every emission and ignores the emitted value.
 */
package nl.talririx.views.settings;

import rx.functions.Action1;

final class InvalidateSubscriber<T> implements Action1 {
  final SettingsLayout layout;

  @Override
  public final void call(final Object x) {
    layout.invalidate();
  }

  InvalidateSubscriber(final SettingsLayout layout) {
    this.layout = layout;
  }
}
