/*
 * A BaseWeg that also carries start and end map coordinates.
 */
package nl.talririx.fmcore.service.roadinfo.model;

import com.google.android.gms.maps.model.LatLng;

public class WegBE extends BaseWeg {
    public LatLng start;
    public LatLng end;
}
