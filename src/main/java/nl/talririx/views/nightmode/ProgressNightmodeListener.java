/*
 * Passes each Boolean from the nightmode bus to NightmodeProgressbar.applyNightmode for its
 * progress bar. The value is unboxed, so a null emission would throw.
 */
package nl.talririx.views.nightmode;

import rx.functions.Action1;

final class ProgressNightmodeListener<T> implements Action1<Boolean> {
    final NightmodeProgressbar progressbar;

    @Override
    public final void call(Boolean it) {
        NightmodeProgressbar nightmodeProgressbar = this.progressbar;
        NightmodeProgressbar.applyNightmode(nightmodeProgressbar, it.booleanValue());
    }

    ProgressNightmodeListener(NightmodeProgressbar nightmodeProgressbar) {
        this.progressbar = nightmodeProgressbar;
    }
}
