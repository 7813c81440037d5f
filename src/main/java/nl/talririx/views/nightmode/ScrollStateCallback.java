/*
 * Rx action that forwards each Boolean from the night mode bus to
 * NightmodeScrollView.applyNightmode for the scroll view it was built with.
 */
package nl.talririx.views.nightmode;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

final class ScrollStateCallback<T> implements Action1 {
  ScrollStateCallback(NightmodeScrollView scrollView) {
    this.scrollView = scrollView;
  }

  @Override
  public final void call(Object value) {
    NightmodeScrollView target = this.scrollView;
    // A null emission throws here, naming it "it".
    Intrinsics.checkExpressionValueIsNotNull(value, "it");
    NightmodeScrollView.applyNightmode(target, ((Boolean)value).booleanValue());
  }

  final NightmodeScrollView scrollView;
}
