/*
 * Rx subscriber on a boolean stream that passes each value to the fragment's setAutoFollow and
 * then calls reportControllerOf on the fragment, in that order.
 */
package nl.talririx.controllers.fragments.map;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

final class NightModeSubscriber implements Action1<Boolean> {
    final ValsarenMapFragment fragment;

    @Override
    public final void call(Boolean bool) {
        ValsarenMapFragment valsarenMapFragment = this.fragment;
        // A null emission throws here rather than failing later when it is unboxed.
        Intrinsics.checkExpressionValueIsNotNull(bool, "nightMode");
        ValsarenMapFragment.setAutoFollow(valsarenMapFragment, bool.booleanValue());
        ValsarenMapFragment.reportControllerOf(this.fragment);
    }

    NightModeSubscriber(ValsarenMapFragment fragment) {
        this.fragment = fragment;
    }
}
