/*
 * Hides the alert container when the hide-map-views bus emits true, and shows it again on false.
 */
package nl.talririx.views.alerts.v2.map;

import android.view.View;

import rx.functions.Action1;

final class VisibilityAction<T> implements Action1<Boolean> {
    final MapActivateAlertContainerView container;

    @Override
    public final void call(Boolean hide) {
        MapActivateAlertContainerView mapActivateAlertContainerView = this.container;
        // GONE, so a hidden container takes no layout space.
        mapActivateAlertContainerView.setVisibility(hide.booleanValue() ? View.GONE : View.VISIBLE);
    }

    VisibilityAction(MapActivateAlertContainerView mapActivateAlertContainerView) {
        this.container = mapActivateAlertContainerView;
    }
}
