/*
 * Owns every report overlay drawn on a map and keeps the overlays in step with the camera. The
 * constructor builds the eight built-in overlays through lazy providers and adds any extra
 * overlays. It then gives each overlay a ReportForwarder, so clicks reach reportListener. start
 * attaches the overlays to a MapView. stop detaches them, clears the view and forgets the camera
 * state, and each of the two acts only on a change of state. onCameraMoved turns the camera target
 * into a precision-7 geohash plus an integer zoom, refreshes overlay viewports when either
 * changes, and on a new geohash has CameraTileUpdater and TileUpdateAction resolve and apply a
 * cell id.
 */
package nl.talririx.fmcore.valsaren;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.map.CameraMovementReason;
import com.valsaren.sdk.map.CameraPosition;
import com.valsaren.sdk.map.MapView;
import com.valsaren.sdk.map.MapView$CameraController;
import com.valsaren.sdk.map.MapView$CameraMovementListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.map.overlay.base.ReportClickListener;
import nl.talririx.fmcore.map.overlay.base.ReportOverlay;
import nl.talririx.fmcore.map.overlay.parked.ParkedLocationOverlayImpl;
import nl.talririx.fmcore.map.overlay.report.AvgSpeedCheckOverlayImpl;
import nl.talririx.fmcore.map.overlay.report.IncidentOverlayImpl;
import nl.talririx.fmcore.map.overlay.report.PoliceHotspotOverlayImpl;
import nl.talririx.fmcore.map.overlay.report.SpeedCamOverlayImpl;
import nl.talririx.fmcore.map.overlay.report.SpeedTrapOverlayImpl;
import nl.talririx.fmcore.map.overlay.report.TrafficIncidentOverlayImpl;
import nl.talririx.fmcore.map.overlay.report.TrafficJamOverlayImpl;
import nl.talririx.fmcore.service.country.CountryDetectorSingleton;

import org.jetbrains.anko.AsyncKt;

/**
 * Manages the start/stop actions of all report overlays.
 *
 * The class implements the [MapView.CameraMovementListener]. Using this class the
 * important cell in which we are located at the moment is updated. If we have moved
 * to another cell the overlays are updated with the new cell id. Additionally, when
 * new reports have to be loaded (because we are in a new cell) the overlays are updated.
 * This class has knowledge about all [ReportOverlay] classes. Extra or custom [ReportOverlay] classes
 * can be added.
 *
 * The new cell is only set when the [MapView.CameraController.getCameraPosition] returns the position.
 * The added benefit is that the overlays themselves don't maintain the [MapView.CameraController.getCameraPosition]
 * calls but simply can state to get this [geocell].
 */

public final class ValsarenOverlayManager implements MapView$CameraMovementListener {
    /**
     * Receives report clicks from every overlay through ReportForwarder. It is read at click time,
     * so it may be set or cleared at any point, and null means clicks are ignored.
     */
    public Function1<? super BaseReport, Unit> reportListener;
    static final KProperty[] overlayProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ValsarenOverlayManager.class), "speedTrapOverlay", "getSpeedTrapOverlay()Lnl/talririx/fmcore/overlays/valsaren/report/ValsarenSpeedTrapOverlay_;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ValsarenOverlayManager.class), "trafficJamOverlay", "getTrafficJamOverlay()Lnl/talririx/fmcore/overlays/valsaren/report/ValsarenTrafficJamOverlay_;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ValsarenOverlayManager.class), "incidentOverlay", "getIncidentOverlay()Lnl/talririx/fmcore/overlays/valsaren/report/ValsarenIncidentOverlay_;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ValsarenOverlayManager.class), "roadWorksOverlay", "getRoadWorksOverlay()Lnl/talririx/fmcore/overlays/valsaren/report/ValsarenRoadWorksOverlay_;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ValsarenOverlayManager.class), "speedCamOverlay", "getSpeedCamOverlay()Lnl/talririx/fmcore/overlays/valsaren/report/ValsarenSpeedCamOverlay_;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ValsarenOverlayManager.class), "avgSpeedCheckOverlay", "getAvgSpeedCheckOverlay()Lnl/talririx/fmcore/overlays/valsaren/report/ValsarenAvgSpeedCheckOverlay_;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ValsarenOverlayManager.class), "hotspotOverlay", "getHotspotOverlay()Lnl/talririx/fmcore/overlays/valsaren/report/ValsarenHotspotOverlay_;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ValsarenOverlayManager.class), "parkedLocationOverlay", "getParkedLocationOverlay()Lnl/talririx/fmcore/overlays/valsaren/parking/ValsarenMyLocationParkingOverlay_;"))};
    /**
     * Package-visible so the overlay providers can pass it to each overlay's create method.
     */
    final Context context;
    /**
     * Country detector that CameraTileUpdater calls off the UI thread to turn a coordinate into
     * the Integer cell id used by the overlays.
     */
    private final CountryDetectorSingleton cache;
    /**
     * Cell id last applied to the overlays. TileUpdateAction writes it on the UI thread and stop
     * resets it to null, so after a restart any non-null resolved id counts as new.
     */
    private Integer currentCellId;
    /**
     * Geohash of the last camera target. A different hash is the only thing that starts a
     * background cell lookup. It is null before the first move and after stop.
     */
    private GeoHash currentTile;
    /**
     * Non-null only between start and stop; onCameraMoved does nothing while it is null.
     */
    private MapView mapView;
    /**
     * Report cache that TileUpdateAction checks per cell to decide whether a refresh is needed.
     */
    private final AppReportCache tileIndex;
    /**
     * Kotlin initialises these lazy fields before the constructor body runs, but the providers
     * only read context when getValue is called. That happens after context is assigned below.
     */
    private final Lazy avgSpeedCheckOverlay = LazyKt.lazy((Function0) new AvgSpeedCheckOverlayProvider(this));
    private final Lazy hotspotOverlay = LazyKt.lazy((Function0) new HotspotOverlayProvider(this));
    private final Lazy incidentOverlay = LazyKt.lazy((Function0) new IncidentOverlayProvider(this));
    private final Lazy parkedLocationOverlay = LazyKt.lazy((Function0) new ParkedLocationOverlayProvider(this));
    private final Lazy roadWorksOverlay = LazyKt.lazy((Function0) new RoadWorksOverlayProvider(this));
    private final Lazy speedCamOverlay = LazyKt.lazy((Function0) new SpeedCamOverlayProvider(this));
    private final Lazy speedTrapOverlay = LazyKt.lazy((Function0) new SpeedTrapOverlayProvider(this));
    private final Lazy trafficJamOverlay = LazyKt.lazy((Function0) new TrafficJamOverlayProvider(this));
    /**
     * Holds the built-in and the extra overlays together. Because it is a HashSet, an extra
     * overlay equal to one already present is kept once, and iteration order is unspecified.
     */
    private final HashSet<ReportOverlay<?>> overlays = new HashSet();
    /**
     * Last integer zoom seen; it starts at 0 and stop does not reset it.
     */
    private int zoomLevel;
    /**
     * Makes repeated start or stop calls no-ops. It also tells TileUpdateAction whether a late
     * background result should still be applied.
     */
    private boolean started;

    public ValsarenOverlayManager(Context context, List<? extends ReportOverlay<?>> extraOverlays) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(extraOverlays, "extraOverlays");
        // Must be assigned before the getValue calls below, because every provider reads context
        // when it runs.
        this.context = context;
        this.cache = CountryDetectorSingleton.getInstance(this.context);
        this.tileIndex = AppReportCache.getInstance(this.context);
        HashSet<ReportOverlay<?>> hashSet = this.overlays;

        // Reading each lazy value here creates the overlay at once, so no overlay stays deferred
        // past construction.
        hashSet.add((SpeedTrapOverlayImpl) speedTrapOverlay.getValue());
        hashSet.add((TrafficJamOverlayImpl) trafficJamOverlay.getValue());
        hashSet.add((IncidentOverlayImpl) incidentOverlay.getValue());
        hashSet.add((TrafficIncidentOverlayImpl) roadWorksOverlay.getValue());
        hashSet.add((SpeedCamOverlayImpl) speedCamOverlay.getValue());
        hashSet.add((AvgSpeedCheckOverlayImpl) avgSpeedCheckOverlay.getValue());
        hashSet.add((PoliceHotspotOverlayImpl) hotspotOverlay.getValue());
        hashSet.add((ParkedLocationOverlayImpl) parkedLocationOverlay.getValue());
        // Extra overlays are added after the eight built-ins and share the same attach, detach,
        // viewport and cell updates.
        for (ReportOverlay reportOverlay : extraOverlays) {
            hashSet.add((ReportOverlay<?>) reportOverlay);
        }
        // Each overlay gets its own forwarder, but every forwarder points back at this manager.
        // Built-in and extra overlays therefore report clicks the same way.
        for (ReportOverlay overlay : hashSet) {
            overlay.setListener((ReportClickListener) new ReportForwarder(this));
        }
    }

    /**
     * Static accessors that let the helper classes in this package reach private state.
     * getOverlays returns the live set itself, not a copy.
     */
    public static final CountryDetectorSingleton getCache(ValsarenOverlayManager manager) {
        return manager.cache;
    }

    public static final void setCurrentCellId(ValsarenOverlayManager manager, Integer currentCellId) {
        manager.currentCellId = currentCellId;
    }

    public static final boolean isStarted(ValsarenOverlayManager manager) {
        return manager.started;
    }

    public static final Integer getCurrentCellId(ValsarenOverlayManager manager) {
        return manager.currentCellId;
    }

    public static final HashSet getOverlays(ValsarenOverlayManager manager) {
        return manager.overlays;
    }

    public static final AppReportCache getTileIndex(ValsarenOverlayManager manager) {
        return manager.tileIndex;
    }

    /**
     * Attaches every overlay and keeps the view for camera reads. A call while already started is
     * ignored even if it passes a different view, so moving to another view needs stop first.
     */
    public final void start(MapView mapView) {
        Intrinsics.checkParameterIsNotNull(mapView, "mapView");
        if (!started) {
            this.mapView = mapView;
            for (ReportOverlay overlay : overlays) {
                overlay.attach(mapView);
            }
            started = true;
        }
    }

    /**
     * Reverses start: it detaches each overlay and then calls removeAllGeoObjects on the view it
     * held. A call while stopped does nothing.
     */
    public final void stop() {
        if (started) {
            Iterator it = overlays.iterator();
            while (it.hasNext()) {
                ((ReportOverlay) it.next()).detach();
            }
            MapView mapView = this.mapView;
            if (mapView != null) {
                mapView.removeAllGeoObjects();
            }
            // With cell and tile cleared, the first camera move after the next start always counts
            // as a new tile. Setting started to false makes a cell result still in flight be
            // dropped.
            currentCellId = null;
            currentTile = null;
            this.mapView = null;
            started = false;
        }
    }

    @Override
    public final void onCameraMoved(CameraMovementReason cameraMovementReason) {
        Intrinsics.checkParameterIsNotNull(cameraMovementReason, "cameraMovementReason");
        // Any missing link ends the call without effect: no view (not started), no controller or
        // no position.
        MapView mapView = this.mapView;
        if (mapView != null) {
            MapView$CameraController cameraController = mapView.getCameraController();
            if (cameraController != null) {
                CameraPosition cameraPosition = cameraController.getCameraPosition();
                if (cameraPosition != null) {
                    MapCoordinates targetLocation = cameraPosition.getTargetLocation();
                    // The zoom is truncated, so 12.9 counts as 12, and a move from 12.2 to 12.8 is
                    // not a zoom change.
                    int zoom = (int) cameraPosition.getZoom();
                    Intrinsics.checkExpressionValueIsNotNull(targetLocation, "targetLocation");
                    boolean viewportChanged = false;
                    boolean tileChanged = false;
                    // The tile changes only when the target leaves its precision-7 geohash cell. A
                    // small pan inside the cell, with the same integer zoom, updates neither the
                    // viewports nor the cell.
                    GeoHash geoHash = GeoHash.fromCoordinates(targetLocation.getLatitude(), targetLocation.getLongitude(), 7);
                    if (!Intrinsics.areEqual(geoHash, currentTile)) {
                        currentTile = geoHash;
                        tileChanged = true;
                        viewportChanged = true;
                    }
                    // A zoom change alone refreshes the viewports but starts no cell lookup.
                    if (zoomLevel != zoom) {
                        zoomLevel = zoom;
                        viewportChanged = true;
                    }
                    if (viewportChanged) {
                        // Every overlay receives the same target coordinates and the same
                        // truncated zoom.
                        Iterator it = overlays.iterator();
                        while (it.hasNext()) {
                            ((ReportOverlay) it.next()).updateViewport(targetLocation.getLatitude(), targetLocation.getLongitude(), zoom);
                        }
                    }
                    // Each tile change queues its own lookup, so quick moves can queue several.
                    // TileUpdateAction applies only those results that differ from the cell
                    // already set.
                    if (tileChanged) {
                        // Resolve the new cell off the main thread, then update the overlays on the UI thread
                        AsyncKt.doAsync(this, (Function1) new CameraTileUpdater(this, targetLocation.getLatitude(), targetLocation.getLongitude()));
                    }
                }
            }
        }
    }
}
