/*
 * Forwards each Boolean from the nightmode bus to NightmodeNestedScrollView.applyNightmode for the
 * view it was built with; the value is unboxed, so null would throw.
 */
package nl.talririx.views.nightmode;

import rx.functions.Action1;

final class NestedScrollNightmodeListener<T> implements Action1<Boolean> {
    final NightmodeNestedScrollView view;

    @Override
    public final void call(Boolean it) {
        NightmodeNestedScrollView nightmodeNestedScrollView = this.view;
        NightmodeNestedScrollView.applyNightmode(nightmodeNestedScrollView, it.booleanValue());
    }

    NestedScrollNightmodeListener(NightmodeNestedScrollView nightmodeNestedScrollView) {
        this.view = nightmodeNestedScrollView;
    }
}
