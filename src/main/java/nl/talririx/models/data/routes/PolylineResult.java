/*
 * Holds a list of Google Maps polyline options together with a visibility flag as one result; the
 * public fields can be reassigned and are not checked for null.
 */
package nl.talririx.models.data.routes;

import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public final class PolylineResult {
    public List<PolylineOptions> polylines;
    public boolean visible;

    public PolylineResult(List<PolylineOptions> polylines, boolean visible) {
        this.polylines = polylines;
        this.visible = visible;
    }
}
