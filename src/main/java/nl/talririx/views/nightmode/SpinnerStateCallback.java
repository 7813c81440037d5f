/*
 * Rx action that, for each night mode bus value, checks the value is non-null and asks the bound
 * spinner to redraw through refreshSpinner; the Boolean itself is not used.
 */
package nl.talririx.views.nightmode;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

final class SpinnerStateCallback<T> implements Action1 {
  SpinnerStateCallback(NightmodeSpinner spinner) {
    this.spinner = spinner;
  }

  @Override
  public final void call(Object value) {
    NightmodeSpinner target = this.spinner;
    Intrinsics.checkExpressionValueIsNotNull(value, "it");
    NightmodeSpinner.refreshSpinner(target);
  }

  final NightmodeSpinner spinner;
}
