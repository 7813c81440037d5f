/*
 * Kotlin one-argument function given to the add-destination dialog. It casts the chosen value to
 * DestinationItem and sets it on the fragment with refresh false, so no new route calculation
 * starts.
 */
package nl.talririx.controllers.fragments.routesearch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.talririx.models.data.destination.DestinationItem;

final class DestinationAddedListener extends Lambda implements Function1 {
    final RouteSelectFragment fragment;

    DestinationAddedListener(RouteSelectFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        DestinationItem it = (DestinationItem) value;
        this.fragment.setDestination(it, false);
        return Unit.INSTANCE;
    }
}
