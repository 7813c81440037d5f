/*
 * Relays each nightmode bus emission to NightmodeEditText.applyNightmode for its stored edit text;
 * the Boolean is unboxed, so it must not be null.
 */
package nl.talririx.views.nightmode;

import rx.functions.Action1;

final class EditTextNightmodeListener<T> implements Action1<Boolean> {
    final NightmodeEditText editText;

    @Override
    public final void call(Boolean it) {
        NightmodeEditText nightmodeEditText = this.editText;
        NightmodeEditText.applyNightmode(nightmodeEditText, it.booleanValue());
    }

    EditTextNightmodeListener(NightmodeEditText nightmodeEditText) {
        this.editText = nightmodeEditText;
    }
}
