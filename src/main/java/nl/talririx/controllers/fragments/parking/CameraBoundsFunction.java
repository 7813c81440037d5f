/*
 * Two-argument function used by MoveCameraAction that builds a camera update framing both the
 * owner's device location and a parking location, fitted to the safe layout's current size.
 */
package nl.talririx.controllers.fragments.parking;

import android.widget.RelativeLayout;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.google.android.gms.maps.CameraUpdateFactory;

import nl.talririx.services.parking.model.common.Parking4411Location;
import nl.talririx.maps.MapBounds;

final class CameraBoundsFunction extends Lambda implements Function2 {
    final MoveCameraAction owner;

    CameraBoundsFunction(MoveCameraAction moveCameraAction) {
        super(2);
        this.owner = moveCameraAction;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Parking4411Location parking4411Location = (Parking4411Location) first;
        RelativeLayout relativeLayout = (RelativeLayout) second;
        Intrinsics.checkParameterIsNotNull(parking4411Location, "parkingLocation");
        Intrinsics.checkParameterIsNotNull(relativeLayout, "safeLayout");
        // The bounds span the two points, and 200 is the padding in pixels, so with a 1080 by 1920
        // layout both points are fitted inside the central 680 by 1520 area.
        return CameraUpdateFactory.newLatLngBounds(MapBounds.boundsOf(this.owner.location, parking4411Location.getLocation()), relativeLayout.getWidth(), relativeLayout.getHeight(), 200);
    }
}
