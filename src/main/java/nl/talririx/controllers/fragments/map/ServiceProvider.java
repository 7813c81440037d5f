/*
 * Kotlin zero-argument factory that builds a new ContextCitsParkingLayer from the fragment's
 * context, which is read each time invoke runs rather than captured at construction.
 */
package nl.talririx.controllers.fragments.map;

import kotlin.jvm.internal.Lambda;

import nl.talririx.maps.layers.ContextCitsParkingLayer;

final class ServiceProvider extends Lambda implements kotlin.jvm.functions.Function0 {
    final ValsarenMapFragment fragment;

    @Override
    public final Object invoke() {
        return ContextCitsParkingLayer.create(this.fragment.getContext());
    }

    ServiceProvider(ValsarenMapFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
