/*
 * Rx action that ignores whatever value arrives and invalidates the held view, so it redraws.
 */
package nl.talririx.views;

import rx.functions.Action1;

final class Invalidator<T> implements Action1 {

  final InnerShadowRoundCornersView view;

  Invalidator(InnerShadowRoundCornersView view) {
    this.view = view;
  }

  @Override
  public final void call(Object o) {
      view.invalidate();
  }
}
