package nl.talririx.views.alerts.v2.map;

import rx.functions.Action1;

final class VisibilityAction<T> implements Action1<Boolean> {
    final MapActivateAlertContainerView container;

    @Override
    public final void call(Boolean hide) {
        MapActivateAlertContainerView mapActivateAlertContainerView = this.container;
        // 8 is View.GONE, so a hidden container takes no layout space. 0 is View.VISIBLE.
        mapActivateAlertContainerView.setVisibility(hide.booleanValue() ? 8 : 0);
    }

    VisibilityAction(MapActivateAlertContainerView mapActivateAlertContainerView) {
        this.container = mapActivateAlertContainerView;
    }
}
