/*
 * Answers country questions from a list of supported regions parsed from a raw resource. It gives
 * the bounding box of a country, the ids of its neighboring countries, and the country ids whose
 * geohashes match a given geohash. Every lookup scans the list in order. Before loadRegions runs,
 * the list is empty, so getBounds returns null and the set methods return empty sets.
 */
package nl.talririx.fmcore.regions;

import android.content.Context;

import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.talririx.fmcore.RawResources;
import nl.talririx.fmcore.countries.SupportedCountryParser;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.models.data.country.SupportedCountry;

public class RegionBounds {
    protected Context context;

    private List<SupportedCountry> regions = new ArrayList<>();

    protected final void loadRegions() {
        // Replaces the whole list. The context must be set first, since the resource is opened
        // through it.
        regions = new SupportedCountryParser().parseCountries(context.getResources().openRawResource(RawResources.SUPPORTED_COUNTRIES));
    }

    public final LatLngBounds getBounds(Integer countryId) {
        for (SupportedCountry region : regions) {

            // Countries are matched by code: the id is turned into a code and compared with each
            // region's countryCode, and the first match wins.
            if (Countries.getCode(countryId).equals(region.countryCode)) {
                return new LatLngBounds(region.bottomLeft, region.topRight);
            }
        }

        return null;
    }

    // Get all neighboring countries.
    // In case there is a region for the current country, get all neighbors
    public final Set<Integer> getIdsForRegion(Integer countryId) {
        for (SupportedCountry region : regions) {

            if (Countries.getCode(countryId).equals(region.countryCode)) {
                Set<String> countries = region.neighboringCountries;
                Set<Integer> ids = new HashSet<>();
                for (String country : countries) {
                    Integer id = Countries.findCountryId(country);
                    // Ids equal to 37 are left out of the result.
                    if (!id.equals(37)) {
                        ids.add(id);
                    }
                }

                return ids;
            }
        }

        return new HashSet<>();
    }

    /**
     * Each region is added at most once, because the inner loop stops at its first matching
     * geohash.
     */
    private Set<String> getRegionNamesFor(GeoHash geoHash) {
        Set<String> regionNames = new HashSet<>();
        for (SupportedCountry region : regions) {
            for (GeoHash regionGeoHash : region.geoHashes) {

                if (geoHash.matches(regionGeoHash)) {
                    regionNames.add(region.countryCode);
                    break;
                }
            }
        }

        return regionNames;
    }

    /**
     * Returns the union over all geohashes. Duplicates collapse in the set, and an empty
     * collection gives an empty set.
     */
    public final Set<Integer> getIdsForAll(Collection<GeoHash> geoHashes) {
        Set<Integer> ids = new HashSet<>();
        for (GeoHash geoHash : geoHashes) {
            ids.addAll(getIdsFor(geoHash));
        }

        return ids;
    }

    public final Set<Integer> getIdsFor(GeoHash geoHash) {
        Set<String> regionNames = getRegionNamesFor(geoHash);

        Set<Integer> ids = new HashSet<>();
        for (String regionName : regionNames) {
            Integer id = Countries.findCountryId(regionName);
            // Ids equal to 37 are left out here too, as for neighbors.
            if (!id.equals(37)) {
                ids.add(id);
            }
        }

        return ids;
    }
}
