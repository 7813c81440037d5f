/*
 * Rx action that forwards each Boolean from the night mode bus to
 * NightmodeRadioGroup.applyNightmode for the group it was built with.
 */
package nl.talririx.views.nightmode;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

final class GroupStateCallback<T> implements Action1 {
  GroupStateCallback(NightmodeRadioGroup group) {
    this.group = group;
  }

  @Override
  public final void call(Object value) {
    NightmodeRadioGroup target = this.group;
    // A null emission throws here, naming it "it".
    Intrinsics.checkExpressionValueIsNotNull(value, "it");
    NightmodeRadioGroup.applyNightmode(target, ((Boolean)value).booleanValue());
  }

  final NightmodeRadioGroup group;
}
