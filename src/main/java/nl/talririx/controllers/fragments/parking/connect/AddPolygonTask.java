/*
 * Adds one prepared polygon to the fragment's map when run. drawPolygon posts it with
 * runOnUiThread so the map is touched on the main thread, and the map is read at run time, so the
 * add is skipped if it is null.
 */
package nl.talririx.controllers.fragments.parking.connect;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PolygonOptions;

public final class AddPolygonTask implements Runnable {
    final ParkingMapFragment parkingFragment;
    final PolygonOptions polygonOptions;

    @Override
    public final void run() {
        GoogleMap map = ParkingMapFragment.getMap(this.parkingFragment);
        if (map != null) {
            map.addPolygon(this.polygonOptions);
        }
    }

    public AddPolygonTask(ParkingMapFragment parkingFragment, PolygonOptions polygonOptions) {
        this.parkingFragment = parkingFragment;
        this.polygonOptions = polygonOptions;
    }
}
