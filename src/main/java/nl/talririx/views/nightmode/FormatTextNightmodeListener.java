/*
 * Relays each nightmode bus emission to NightmodeFormatTextView.applyNightmode for its stored
 * view; the Boolean is unboxed, so a null emission would throw.
 */
package nl.talririx.views.nightmode;

import rx.functions.Action1;

final class FormatTextNightmodeListener<T> implements Action1<Boolean> {
    final NightmodeFormatTextView view;

    @Override
    public final void call(Boolean it) {
        NightmodeFormatTextView nightmodeFormatTextView = this.view;
        NightmodeFormatTextView.applyNightmode(nightmodeFormatTextView, it.booleanValue());
    }

    FormatTextNightmodeListener(NightmodeFormatTextView nightmodeFormatTextView) {
        this.view = nightmodeFormatTextView;
    }
}
