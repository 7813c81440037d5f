package nl.talririx.views;

final class Invalidator<T> implements f.c.b_2 {

  final InnerShadowRoundCornersView view;

  Invalidator(InnerShadowRoundCornersView view) {
    this.view = view;
  }

  /**
   * The emitted value is ignored; any event only triggers a redraw.
   */
  @Override
  public final void call(Object o) {
      view.invalidate();
  }
}
