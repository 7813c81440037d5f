package com.valsaren.sdk.map;

import evtavo.ValsarenControl$HudEventsListener;

/**
 * Every callback is empty; the instance exists only so MapView has a HUD listener to register with
 * and remove from the manager. HUD events are ignored here.
 */
class MapView$HudEventsListener implements ValsarenControl$HudEventsListener {
    final MapView mapView;

    MapView$HudEventsListener(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onIsGpsEnabledChanged(boolean b) {

    }

    @Override
    public void onIsNightModeChanged(boolean b) {

    }

    @Override
    public void onIsSecondaryDisplayConnectedChanged(boolean b) {

    }

    @Override
    public void onIsReroutingChanged(boolean b) {

    }

    @Override
    public void onShouldDrawTrafficOnMapChanged(boolean b) {

    }

    @Override
    public void onCountryIso3CodeChanged(String s) {

    }

    @Override
    public void onNavigationInfoUpdated() {

    }
}
