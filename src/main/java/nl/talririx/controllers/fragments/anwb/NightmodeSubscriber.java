/*
 * Restyles the checklist screen's map whenever the night-mode bus emits a value. Nothing happens
 * while the fragment has no context or before the map has been delivered.
 */
package nl.talririx.controllers.fragments.anwb;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

import rx.functions.Action1;

import nl.talririx.extensions.MapStyleKt;

final class NightmodeSubscriber implements Action1 {
    final AnwbAreYouSafeFragment fragment;

    NightmodeSubscriber(AnwbAreYouSafeFragment anwbAreYouSafeFragment) {
        this.fragment = anwbAreYouSafeFragment;
    }

    @Override
    public final void call(Object value) {
        // The bus value is cast to Boolean; a null value would throw when it is unboxed below.
        Boolean nightmodeActive = (Boolean) value;
        Context context = this.fragment.getContext();
        if (context != null) {
            GoogleMap map = AnwbAreYouSafeFragment.getMap(this.fragment);
            if (map != null) {
                MapStyleKt.applyMapStyle(map, context, nightmodeActive.booleanValue());
            }
        }
    }
}
