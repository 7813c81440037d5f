/*
 * Maps marker events from the map manager, keyed by a numeric id, back to the GeoObjects that
 * MapView.addGeoObject stored under that id, and forwards them to every GeoObjectListener. Clicked
 * goes to onGeoObjectClick, long press to onGeoObjectLongPress, pressed to onGeoObjectPress and
 * unpressed to onGeoObjectRelease.
 */
package com.valsaren.sdk.map;

import evtavo.ValsarenControl$UserItemsOnMapEventListener;

class MapView$UserItemsOnMapEventListener implements
        ValsarenControl$UserItemsOnMapEventListener {
    final MapView mapView;

    MapView$UserItemsOnMapEventListener(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onUserMarkerClicked(long id) {
        // The lookup only finds objects added through this view and not yet removed. For example,
        // after removeGeoObject or removeAllGeoObjects the id is missing and get returns null.
        GeoObject object = this.mapView.geoObjects.get(id);
        // An id with no matching GeoObject is dropped without notifying anyone.
        if (object != null) {
            for (MapView$GeoObjectListener geoObjListener : this.mapView.geoObjectListeners) {
                geoObjListener.onGeoObjectClick(object);
            }
        }
    }

    @Override
    public void onUserMarkerLongPress(long id) {
        GeoObject object = this.mapView.geoObjects.get(id);
        if (object != null) {
            for (MapView$GeoObjectListener geoObjListener : this.mapView.geoObjectListeners) {
                geoObjListener.onGeoObjectLongPress(object);
            }
        }
    }

    @Override
    public void onUserMarkerPressed(long id) {
        GeoObject object = this.mapView.geoObjects.get(id);
        if (object != null) {
            for (MapView$GeoObjectListener geoObjListener : this.mapView.geoObjectListeners) {
                geoObjListener.onGeoObjectPress(object);
            }
        }
    }

    @Override
    public void onUserMarkerUnpressed(long id) {
        GeoObject object = this.mapView.geoObjects.get(id);
        if (object != null) {
            for (MapView$GeoObjectListener geoObjListener : this.mapView.geoObjectListeners) {
                geoObjListener.onGeoObjectRelease(object);
            }
        }
    }
}
