/*
 * Kotlin one-argument lambda that moves the map camera so a report's location fits on screen,
 * together with the end location when the report is a traject report. invoke takes an int, builds
 * a rectangle between the two points, asks the camera controller for a position covering it at the
 * current zoom, and animates the camera there. Nothing happens if the fragment is detached or if
 * the map view or its camera controller is missing.
 */
package nl.talririx.controllers.fragments.map;

import android.graphics.Rect;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.common.MapRectangle;
import com.valsaren.sdk.map.CameraPosition;
import com.valsaren.sdk.map.MapView;
import com.valsaren.sdk.map.MapView$CameraController;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.BaseTrajectReport;
import nl.talririx.fmcore.map.MapCoordinatesKt;

final class CameraFitAction extends Lambda<Unit> implements Function1<Object, Unit> {
    final ValsarenMapFragment fragment;
    final BaseReport report;

    CameraFitAction(ValsarenMapFragment valsarenMapFragment, BaseReport baseReport) {
        super(1);
        this.fragment = valsarenMapFragment;
        this.report = baseReport;
    }

    @Override
    public final Unit invoke(Object obj) {
        // The argument must be a Number; anything else throws ClassCastException here.
        int bottomPadding = ((Number) obj).intValue();
        if (this.fragment.isAdded()) {
            MapCoordinates bottomLeft;
            MapCoordinates mapCoordinates = MapCoordinatesKt.toMapCoordinates(this.report.getLocation());
            if (this.report instanceof BaseTrajectReport) {
                bottomLeft = MapCoordinatesKt.toMapCoordinates(this.report.asTrajectReport().getEndLocation());
            } else {
                // For any other report both corners are the same point, so the rectangle collapses
                // to the report location.
                bottomLeft = mapCoordinates;
            }
            MapRectangle mapRectangle = new MapRectangle(mapCoordinates, bottomLeft);
            MapView mapView = ValsarenMapFragment.getMapView(this.fragment);
            if (mapView != null) {
                MapView$CameraController cameraController = mapView.getCameraController();
                if (cameraController != null) {
                    // Rect fields are left, top, right, bottom: 50 on three sides and the invoke
                    // argument at the bottom, so an argument of 300 gives Rect(50, 50, 50, 300).
                    Rect rect = new Rect(50, 50, 50, bottomPadding);
                    CameraPosition cameraPosition = cameraController.getCameraPosition();
                    Intrinsics.checkExpressionValueIsNotNull(cameraPosition, "cameraPosition");
                    // The current zoom is read first and passed in together with the rectangle, so
                    // the new position is computed relative to it.
                    cameraController.animateCamera(cameraController.getCameraPositionForMapRectangle(mapRectangle, 0.0f, 0.0f, rect, cameraPosition.getZoom()));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
