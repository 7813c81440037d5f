/*
 * Builds the container's traffic-jam alert view. The container passes this to LazyKt.lazy, so it
 * runs once and every later read reuses that view.
 */
package nl.talririx.views.alerts.v2.map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TrafficJamViewFactory extends Lambda implements Function0 {
    final MapActivateAlertContainerView container;

    @Override
    public final Object invoke() {
        return new MapActivateAlertView(container.getContext());
    }

    TrafficJamViewFactory(MapActivateAlertContainerView mapActivateAlertContainerView) {
        super(0);
        this.container = mapActivateAlertContainerView;
    }
}
