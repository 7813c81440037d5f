/*
 * Kotlin zero-argument factory that creates a ContextLbaLayer from the fragment's context, which
 * is read on each invoke rather than when the provider is constructed.
 */
package nl.talririx.controllers.fragments.map;

import kotlin.jvm.internal.Lambda;

import nl.talririx.maps.layers.ContextLbaLayer;

final class ManagerProvider extends Lambda implements kotlin.jvm.functions.Function0 {
    final ValsarenMapFragment fragment;

    @Override
    public final Object invoke() {
        return ContextLbaLayer.create(this.fragment.getContext());
    }

    ManagerProvider(ValsarenMapFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
