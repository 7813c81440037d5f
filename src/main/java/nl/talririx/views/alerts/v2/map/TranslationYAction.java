/*
 * Moves the alert container vertically by each value from the translate-Y bus, but only in
 * portrait.
 */
package nl.talririx.views.alerts.v2.map;

import nl.talririx.fmcore.util.OrientationUtils;

import rx.functions.Action1;

final class TranslationYAction<T> implements Action1<Float> {
    final MapActivateAlertContainerView container;

    @Override
    public final void call(Float translationY) {
        // In landscape, events are ignored and the container keeps whatever offset it had.
        if (OrientationUtils.isPortrait(this.container.getContext())) {
            MapActivateAlertContainerView mapActivateAlertContainerView = this.container;
            mapActivateAlertContainerView.setTranslationY(translationY.floatValue());
        }
    }

    TranslationYAction(MapActivateAlertContainerView mapActivateAlertContainerView) {
        this.container = mapActivateAlertContainerView;
    }
}
