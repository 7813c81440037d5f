/*
 * Forwards each Boolean emitted by the nightmode bus to NightmodeConstraintLayout.applyNightmode
 * for the layout it was built with; the value is unboxed, so a null emission would throw.
 */
package nl.talririx.views.nightmode;

import rx.functions.Action1;

final class ConstraintNightmodeListener<T> implements Action1<Boolean> {
    final NightmodeConstraintLayout layout;

    @Override
    public final void call(Boolean it) {
        NightmodeConstraintLayout nightmodeConstraintLayout = this.layout;
        NightmodeConstraintLayout.applyNightmode(nightmodeConstraintLayout, it.booleanValue());
    }

    ConstraintNightmodeListener(NightmodeConstraintLayout nightmodeConstraintLayout) {
        this.layout = nightmodeConstraintLayout;
    }
}
