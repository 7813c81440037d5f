package nl.talririx.views;

import c.e.b.l;
import c.e.b.m;
import c.e.b.x;
import f.c.b_2;
import nl.talririx.fmcore.models.bus.NavigationBuses;
import nl.talririx.models.bus.RouteSuggestionBusProvider;
import nl.talririx.models.data.d.PointOfInterest;

/**
 * Waits for the first non-null destination prediction, then for the navigation SDK to report
 * initialized, then resolves the destination.
 */
public final class SubscribeAction extends m implements c.e.a.a_2 {
    final RouteSuggestionView view;

    public SubscribeAction(RouteSuggestionView routeSuggestionView) {
        super(0);
        this.view = routeSuggestionView;
    }

    @Override
    public final Object invoke() {
        // Holds whichever subscription is current, so each callback can unsubscribe itself.
        final x ref = new x();
        ref.a = null;
        ref.a = RouteSuggestionView.access$getSubscriptions$p(this.view).track(RouteSuggestionBusProvider.getDestinationPredictionBus().subscribe(new b_2() {
            @Override
            public final void call(Object value) {
                final PointOfInterest pointOfInterest = (PointOfInterest) value;
                // Null predictions are ignored and the subscription stays active.
                if (pointOfInterest != null) {
                    // Unsubscribing first means only one prediction is ever handled.
                    RouteSuggestionView.access$getSubscriptions$p(view).unsubscribe((f.n) ref.a);
                    RouteSuggestionView.access$setCurrentLocation$p(view, pointOfInterest);
                    // Waits until the navigation SDK is initialized before resolving the destination
                    ref.a = RouteSuggestionView.access$getSubscriptions$p(view).track(NavigationBuses.getNavigationSdkInitialized().subscribe(new b_2() {
                        @Override
                        public final void call(Object initializedValue) {
                            Boolean initialized = (Boolean) initializedValue;
                            l.a(initialized, "initialized");
                            // False values are ignored, and the wait continues until true arrives.
                            if (initialized) {
                                RouteSuggestionView.access$getSubscriptions$p(view).unsubscribe((f.n) ref.a);
                                RouteSuggestionView.access$resolveDestination(view, pointOfInterest);
                            }
                        }
                    }));
                }
            }
        }));
        return c.o.a;
    }
}
