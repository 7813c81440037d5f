/*
 * Builds the waiting chain that feeds RouteSuggestionView: it subscribes to the destination
 * prediction bus, and on the first non-null point drops that subscription, stores the point and
 * subscribes to the navigation SDK initialized bus. On the first true value there, it drops that
 * subscription too and calls resolveDestination with the point. Both subscriptions are tracked in
 * the view's SubscriptionGroup, so dismiss cancels whichever is still open.
 */
package nl.talririx.views;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import rx.functions.Action1;
import nl.talririx.fmcore.models.bus.NavigationBuses;
import nl.talririx.models.bus.RouteSuggestionBusProvider;
import nl.talririx.models.data.trip.PointOfInterest;
import rx.Subscription;

public final class SubscribeAction extends Lambda implements kotlin.jvm.functions.Function0 {
    final RouteSuggestionView view;

    public SubscribeAction(RouteSuggestionView routeSuggestionView) {
        super(0);
        this.view = routeSuggestionView;
    }

    @Override
    public final Object invoke() {
        // The ref holds whichever subscription is current, so each callback can unsubscribe itself
        // by reading it when it runs.
        final Ref.ObjectRef ref = new Ref.ObjectRef();
        ref.element = null;
        ref.element = RouteSuggestionView.access$getSubscriptions$p(this.view).track(RouteSuggestionBusProvider.getDestinationPredictionBus().subscribe(new Action1() {
            @Override
            public final void call(Object value) {
                final PointOfInterest pointOfInterest = (PointOfInterest) value;
                // Null predictions are ignored and the subscription stays open.
                if (pointOfInterest != null) {
                    RouteSuggestionView.access$getSubscriptions$p(view).unsubscribe((Subscription) ref.element);
                    RouteSuggestionView.access$setCurrentLocation$p(view, pointOfInterest);
                    // Waits until the navigation SDK is initialized before resolving the destination
                    ref.element = RouteSuggestionView.access$getSubscriptions$p(view).track(NavigationBuses.getNavigationSdkInitialized().subscribe(new Action1() {
                        @Override
                        public final void call(Object initializedValue) {
                            Boolean initialized = (Boolean) initializedValue;
                            Intrinsics.checkExpressionValueIsNotNull(initialized, "initialized");
                            // A false value keeps the wait going; unsubscribing before resolving
                            // makes resolveDestination run only once for this chain.
                            if (initialized) {
                                RouteSuggestionView.access$getSubscriptions$p(view).unsubscribe((Subscription) ref.element);
                                RouteSuggestionView.access$resolveDestination(view, pointOfInterest);
                            }
                        }
                    }));
                }
            }
        }));
        return kotlin.Unit.INSTANCE;
    }
}
