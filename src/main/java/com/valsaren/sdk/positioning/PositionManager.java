/*
 * Bridges ValsarenControl position events to the SDK's PositionListener. Each listener gets one
 * ListenerAdapter, registered as both a map-control listener and a GPS-status listener. The
 * adapter converts engine MapCoord and GpsStatus values through Converters before forwarding them.
 * The start and stop methods toggle the engine's position source, and setCurrentPosition injects a
 * Location directly. The listenerAdapters map is the only state and ties each listener to the
 * adapter that removal must detach.
 */
package com.valsaren.sdk.positioning;

import android.graphics.Point;
import android.location.Location;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.internal.Converters;

import java.util.HashMap;
import java.util.Map;

import evtavo.ValsarenControl;
import evtavo.ValsarenControl$GpsStatus;
import evtavo.ValsarenControl$GpsStatusListener;
import evtavo.ValsarenControl$MapControlEventListener;
import evtavo.ValsarenControl$MapCoord;
import evtavo.ValsarenControl$PoiItem;

/**
 * Manager for the positions that the navigation system receives: starts and stops the position
 * source, hands it positions and tells listeners about fixes, extrapolated positions and the GPS
 * status.
 */
public final class PositionManager {

    /**
     * Every call goes to this control; PositionManager keeps no position of its own.
     */
    private final ValsarenControl navigationSystem;

    /**
     * One adapter per listener, so adding a listener twice registers it once and removing it
     * detaches the same adapter.
     */
    private final Map<PositionListener, ListenerAdapter> listenerAdapters = new HashMap<>();

    public PositionManager(ValsarenControl navigationSystem) {
        this.navigationSystem = navigationSystem;
    }

    public final void startPositionUpdates() {
        // Starts the engine's position source with forGuidance set to false, then enables location
        // updates. stopPositionUpdates only disables the updates and never calls disableGps.
        navigationSystem.enableGps(false);
        navigationSystem.setLocationUpdatesEnabled(true);
    }

    public final void stopPositionUpdates() {
        navigationSystem.setLocationUpdatesEnabled(false);
    }

    /**
     * Hands a position to the navigation system as if the position source had reported it.
     */
    public final void setCurrentPosition(Location location) {
        navigationSystem.setLocation(location);
    }

    public final void addPositionListener(PositionListener listener) {
        // A null listener is ignored, and a listener already in the map is not registered again,
        // so a repeated add gives no duplicate callbacks. Being a HashMap key, the listener is
        // matched by its equals and hashCode.
        if (listener == null || listenerAdapters.containsKey(listener)) {
            return;
        }
        ListenerAdapter adapter = new ListenerAdapter(listener);
        listenerAdapters.put(listener, adapter);
        // The adapter is registered under both interfaces because it implements both;
        // removePositionListener undoes both registrations.
        navigationSystem.addMapControlEventListener(adapter);
        navigationSystem.addGpsStatusListener(adapter);
    }

    public final void removePositionListener(PositionListener listener) {
        // For an unknown or null listener, remove returns null and nothing is unregistered.
        ListenerAdapter adapter = listenerAdapters.remove(listener);
        if (adapter != null) {
            navigationSystem.removeMapControlEventListener(adapter);
            navigationSystem.removeGpsStatusListener(adapter);
        }
    }

    /**
     * Position events
     */
    public interface PositionListener {
        /**
         * A fix of the position source and the position the navigation system made of it.
         */
        void onGpsPositionChanged(Location location, Position position);

        /**
         * Gets the engine's extrapolated position as SDK MapCoordinates; no Location comes with
         * it.
         */
        void onExtrapolatedPositionChanged(MapCoordinates mapCoordinates);

        /**
         * Gets the position source state already converted to the SDK GpsStatus.
         */
        void onGpsStatusChanged(GpsStatus gpsStatus);
    }

    /**
     * Adapts one PositionListener to the engine's listener interfaces. Only the GPS position,
     * extrapolated position and GPS status callbacks forward anything.
     */
    static final class ListenerAdapter implements ValsarenControl$MapControlEventListener, ValsarenControl$GpsStatusListener {
        final PositionListener listener;

        ListenerAdapter(PositionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onGpsPositionReceived(Location location, ValsarenControl$MapCoord newPosition) {
            // Without a snapped position the fix itself is the position.
            MapCoordinates coordinates = newPosition != null
                    ? Converters.ConvertMapCoordinates(newPosition)
                    : new MapCoordinates(location.getLatitude(), location.getLongitude());
            // The raw Location is passed on unchanged, alongside a new Position built for each
            // fix.
            listener.onGpsPositionChanged(location, new Position(coordinates));
        }

        @Override
        public void onExtrapolatedPositionChanged(ValsarenControl$MapCoord newPosition) {
            // This callback has no fallback, unlike onGpsPositionReceived: the engine coordinate
            // is converted exactly as given.
            listener.onExtrapolatedPositionChanged(Converters.ConvertMapCoordinates(newPosition));
        }

        @Override
        public void onGpsStatusChanged(ValsarenControl$GpsStatus status) {
            // The listener only ever sees the SDK status enum; the engine's enum does not leave
            // this class.
            listener.onGpsStatusChanged(Converters.ConvertGpsStatus(status));
        }

        /**
         * The gesture, camera and POI callbacks are required by
         * ValsarenControl$MapControlEventListener but carry no position data, so they do nothing.
         */
        @Override
        public void onDoubleTapOnMap(Point position) {
        }

        @Override
        public void onLongPressOnMap(Point position) {
        }

        @Override
        public void onMovingIteration(ValsarenControl$MapCoord currentPosition) {
        }

        @Override
        public void onMovingStarted() {
        }

        @Override
        public void onMovingStopped(ValsarenControl$MapCoord currentPosition) {
        }

        @Override
        public void onPoiSelected(ValsarenControl$PoiItem item) {
        }

        @Override
        public void onRotatingIteration(float currentAngle) {
        }

        @Override
        public void onRotatingStarted() {
        }

        @Override
        public void onRotatingStopped(float currentAngle) {
        }

        @Override
        public void onSingleTapOnMap(Point position) {
        }

        @Override
        public void onSnappingChanged(boolean isSnapped) {
        }

        @Override
        public void onZoomingIteration(float currentZoomLvl) {
        }

        @Override
        public void onZoomingStarted() {
        }

        @Override
        public void onZoomingStopped(float currentZoomLvl) {
        }
    }
}
