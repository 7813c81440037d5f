/*
 * Passes each nightmode bus emission to NightmodeFrameLayout.applyNightmode for its stored layout;
 * the Boolean is unboxed, so it must not be null.
 */
package nl.talririx.views.nightmode;

import rx.functions.Action1;

final class FrameNightmodeListener<T> implements Action1<Boolean> {
    final NightmodeFrameLayout layout;

    @Override
    public final void call(Boolean it) {
        NightmodeFrameLayout nightmodeFrameLayout = this.layout;
        NightmodeFrameLayout.applyNightmode(nightmodeFrameLayout, it.booleanValue());
    }

    FrameNightmodeListener(NightmodeFrameLayout nightmodeFrameLayout) {
        this.layout = nightmodeFrameLayout;
    }
}
