package nl.talririx.controllers.fragments.map2;

import c.e.b.l;

import f.c.b_2;

final class NightModeSubscriber<T> implements b_2 {
    final ValsarenMapFragment fragment;

    /**
     * The received flag is passed to setAutoFollow, and then reportControllerOf runs. Both always
     * run, in that order.
     */
    @Override
    public final void call(Object o) {
        Boolean bool = (Boolean) o;
        ValsarenMapFragment valsarenMapFragment = this.fragment;
        l.a(bool, "nightMode");
        ValsarenMapFragment.setAutoFollow(valsarenMapFragment, bool.booleanValue());
        ValsarenMapFragment.reportControllerOf(this.fragment);
    }

    NightModeSubscriber(ValsarenMapFragment fragment) {
        this.fragment = fragment;
    }
}
