package nl.talririx.services.cits;

import c.a.j;

final class SessionIdChangeListener<T> implements f.c.b_2 {

    final CitsService outer;

    SessionIdChangeListener(CitsService outer) {
        this.outer = outer;
    }

    @Override
    public final void call(Object value) {
        Integer country = (Integer) value;
        if (!j.a(CitsService.getAllowedCountries(), country)) {
            outer.stopCits();
            outer.startTimer();
        }
    }

}
