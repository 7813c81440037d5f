/*
 * Rx action that forwards each Boolean from the night mode bus to
 * NightmodeRadioButton.applyNightmode for the button it was built with.
 */
package nl.talririx.views.nightmode;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

final class ButtonStateCallback<T> implements Action1 {
  ButtonStateCallback(NightmodeRadioButton button) {
    this.button = button;
  }

  @Override
  public final void call(Object value) {
    NightmodeRadioButton target = this.button;
    // A null emission throws here, naming it "it".
    Intrinsics.checkExpressionValueIsNotNull(value, "it");
    NightmodeRadioButton.applyNightmode(target, ((Boolean)value).booleanValue());
  }

  final NightmodeRadioButton button;
}
