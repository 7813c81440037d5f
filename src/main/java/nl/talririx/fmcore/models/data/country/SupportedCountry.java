/*
 * Plain holder for a supported country: its code, covering geohashes, bounding corners and
 * neighboring country codes. Its toString prints the set sizes instead of the sets.
 */
package nl.talririx.fmcore.models.data.country;

import com.google.android.gms.maps.model.LatLng;

import java.util.Set;

import nl.talririx.fmcore.data.model.geo.GeoHash;

public final class SupportedCountry {
    public String countryCode;
    public Set<GeoHash> geoHashes;
    public LatLng bottomLeft;
    public LatLng topRight;
    public Set<String> neighboringCountries;

    @Override
    public final String toString() {
        // Every field must be non-null, since the set sizes and corner coordinates are read
        // directly; each corner prints as "lat,lng".
        return String.format("SupportedCountry [country code '%s', geoHash count: '%s', bottomLeft: (%s), topRight (%s), neighboring countries count: '%s']", new Object[]{this.countryCode, String.valueOf(this.geoHashes.size()), this.bottomLeft.latitude + "," + this.bottomLeft.longitude, this.topRight.latitude + "," + this.topRight.longitude, String.valueOf(this.neighboringCountries.size())});
    }
}
