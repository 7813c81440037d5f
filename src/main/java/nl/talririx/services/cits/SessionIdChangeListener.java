/*
 * Reacts to country changes emitted by CountryEvents. A country outside the allowed list stops
 * CITS and restarts the five-second start polling; an allowed country changes nothing.
 */
package nl.talririx.services.cits;

import kotlin.collections.ArraysKt;
import rx.functions.Action1;

final class SessionIdChangeListener<T> implements Action1 {

    final CitsService outer;

    SessionIdChangeListener(CitsService outer) {
        this.outer = outer;
    }

    @Override
    public final void call(Object value) {
        Integer country = (Integer) value;
        if (!ArraysKt.contains(CitsService.getAllowedCountries(), country)) {
            outer.stopCits();
            outer.startTimer();
        }
    }

}
