package nl.talririx.controllers.fragments.map2;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

final class NightModeSubscriber<T> implements Action1 {
    final ValsarenMapFragment fragment;

    /**
     * The received flag is passed to setAutoFollow, and then reportControllerOf runs. Both always
     * run, in that order.
     */
    @Override
    public final void call(Object o) {
        Boolean bool = (Boolean) o;
        ValsarenMapFragment valsarenMapFragment = this.fragment;
        Intrinsics.checkExpressionValueIsNotNull(bool, "nightMode");
        ValsarenMapFragment.setAutoFollow(valsarenMapFragment, bool.booleanValue());
        ValsarenMapFragment.reportControllerOf(this.fragment);
    }

    NightModeSubscriber(ValsarenMapFragment fragment) {
        this.fragment = fragment;
    }
}
