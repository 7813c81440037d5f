/*
 * Receives HUD state changes from the map manager, which registers it in MapView.setMapManager.
 * Every callback body is empty, so GPS, night mode, secondary display, rerouting, traffic drawing,
 * country code and navigation info updates arrive here and have no effect.
 */
package com.valsaren.sdk.map;

import evtavo.ValsarenControl$HudEventsListener;

class MapView$HudEventsListener implements ValsarenControl$HudEventsListener {
    final MapView mapView;

    MapView$HudEventsListener(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onIsGpsEnabledChanged(boolean isGpsEnabled) {

    }

    @Override
    public void onIsNightModeChanged(boolean isNightMode) {

    }

    @Override
    public void onIsSecondaryDisplayConnectedChanged(boolean isSecondaryDisplayConnected) {

    }

    @Override
    public void onIsReroutingChanged(boolean isRerouting) {

    }

    @Override
    public void onShouldDrawTrafficOnMapChanged(boolean shouldDrawTrafficOnMap) {

    }

    @Override
    public void onCountryIso3CodeChanged(String countryIso3Code) {

    }

    @Override
    public void onNavigationInfoUpdated() {

    }
}
