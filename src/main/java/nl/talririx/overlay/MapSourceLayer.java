/*
 * Chooses and draws a traffic layer. In regions that Countries reports as supported, it adds a
 * tile overlay built from a configured URL; elsewhere it turns on the map's built-in traffic
 * layer. refresh does the switch and is forced by map-mode changes, map load, onPause and
 * onDestroy. Camera moves only redraw once the refresh interval has passed. onPause registers the
 * map-loaded callback and onResume removes it.
 */
package nl.talririx.overlay;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.concurrent.TimeUnit;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.map.MapOverlayManager;
import nl.talririx.mapevents.MapController;
import nl.talririx.util.BuildFlavor;
import nl.talririx.maps.MapOverlays;

public final class MapSourceLayer extends MapOverlayManager implements GoogleMap.OnMapLoadedCallback {
    private static final long REFRESH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(3);

    private DataSource source;

    private Integer regionId;

    private long lastRefresh;

    public MapSourceLayer(Context context, MapController session) {
        super(context, session, (BuildFlavor.isTouring() ? Float.valueOf(7.0f) : Float.valueOf(8.0f)).floatValue());
        this.source = DataSource.BE_MOBILE;
        this.regionId = SessionSettings.getMode();
        this.lastRefresh = System.currentTimeMillis();
    }

    @Override
    public final void onPause() {
        this.onMapModeChanged(regionId);
        this.mapWrapper.addMapLoadedCallback((GoogleMap.OnMapLoadedCallback) this);
    }

    @Override
    public final void onResume() {
        this.mapWrapper.removeMapLoadedCallback(this);
    }

    @Override
    public final void onMapModeChanged(Integer regionId) {
        this.regionId = regionId;
        refresh(true);
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // Only the built-in traffic layer is toggled here, so in BE_MOBILE mode this method
        // changes nothing.
        if (this.source.equals(DataSource.GOOGLE)) {
            this.mapWrapper.setTrafficEnabled(visible);
        }
    }

    private void refresh(boolean force) {
        if (this.active) {
            return;
        }

        // Refresh when forced or when more than REFRESH_INTERVAL_MS has passed since the last refresh
        if (force || Math.abs(this.lastRefresh - System.currentTimeMillis()) > REFRESH_INTERVAL_MS) {
            // Tile overlays and built-in traffic are both cleared first, so switching source never
            // leaves the old layer showing beside the new one.
            clearTileOverlays();
            mapWrapper.setTrafficEnabled(false);

            if (Countries.isSupportedCountry(this.regionId)) {
                String url = ConfigHolder.getStringProvider().getHint(context);
                this.addTileOverlay(MapOverlays.createTileOverlay(url, context));

                this.source = DataSource.BE_MOBILE;
            } else {
                // Built-in traffic follows the current visible flag, so a hidden layer stays off.
                mapWrapper.setTrafficEnabled(visible);
                this.source = DataSource.GOOGLE;
            }

            // Stamped on every actual redraw, forced or not, which restarts the three-minute
            // window for camera-driven refreshes.
            this.lastRefresh = System.currentTimeMillis();
        }
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onDestroy() {
        refresh(true);
    }

    @Override
    public final void onCameraChange(CameraPosition position) {
        super.onCameraChange(position);
        this.refresh(false);
    }

    @Override
    public final void onMapLoaded() {
        this.refresh(true);
    }
}
