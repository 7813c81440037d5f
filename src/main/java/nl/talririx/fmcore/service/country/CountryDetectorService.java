/*
 * Tracks which country the device is in and announces changes. Each event from
 * GeoHashBuses.getBus(3) asks the RegionBounds lookup for candidate country ids. Each location
 * from the getBus50M bus runs updateCountry, which tests those candidates against country polygons
 * that are read from raw GeoJSON resources on first use and cached per id. A change updates
 * SessionSettings, preferences and analytics and posts on CountryEvents, with 37 as the result
 * when no country matches. After each full detection the next 20 locations are skipped, and a new
 * geohash resets that count and re-runs detection with the last location.
 */
package nl.talririx.fmcore.service.country;

import android.content.Context;
import android.location.Location;

import com.cocoahero.android.geojson.FeatureCollection;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.talririx.fmcore.config.AppLogger;
import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.geo.AreaPolygon;
import nl.talririx.fmcore.data.geo.CountryArea;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.service.geohash.GeoHashBuses;
import nl.talririx.fmcore.service.location.LocationBuses;
import nl.talririx.fmcore.service.lifecycle.ManagedService;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.fmcore.regions.RegionBounds;
import nl.talririx.fmcore.util.GeoJsonConverter;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.preferences.PreferenceItem;

import org.json.JSONException;
import com.cocoahero.android.geojson.GeoJSON;
import com.google.maps.android.PolyUtil;
import rx.schedulers.Schedulers;

public class CountryDetectorService extends ManagedService {
    /**
     * Starts true. The first time a change would post the popup, the popup is suppressed and this
     * preference is set to false, so later qualifying changes do post it.
     */
    private static final PreferenceItem firstCountryDetectionPref = new PreferenceItem("pref_first_country_detection", Boolean.valueOf(true));
    protected Context context;
    protected RegionBounds lookup;
    /**
     * Candidates whose edges lie within 2000 of the location, as last stored and posted.
     */
    private Set<Integer> borderCountries = new HashSet();
    // Number of location updates to skip before detecting again
    private int cooldown = 0;
    /**
     * Parsed areas per country id, filled on first use by getCountryAreas; entries are not removed
     * here.
     */
    private Map<Integer, List<CountryArea>> countryAreas = new HashMap();
    /**
     * Null until the first geohash event, so before then updateCountry only records the location;
     * afterwards it holds the candidates for the current geohash.
     */
    private Set<Integer> countryIds;
    /**
     * Starts at the build number taken as a country id, so no change is announced while detection
     * agrees with it.
     */
    private Integer currentCountry = Integer.valueOf(ConfigHolder.getBuildNumber());
    /**
     * Kept so onGeoHashChanged can re-run detection as soon as the candidate set changes.
     */
    private Location lastLocation;
    /**
     * A detected country already in this set gets no popup when it becomes current again.
     */
    private Set<Integer> visitedCountries = new HashSet();

    /**
     * Reads the raw resource in 1024-char chunks as UTF-8 and parses the text as GeoJSON. Any
     * exception, including a parse result that is not a FeatureCollection, gives null.
     */
    private FeatureCollection loadGeoJson(int resourceId) {
        try {
            InputStream is = this.context.getResources().openRawResource(resourceId);
            char[] buffer = new char[1024];
            StringBuilder builder = new StringBuilder();
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            while (true) {
                int charsRead = reader.read(buffer);
                if (charsRead < 0) {
                    break;
                }
                builder.append(buffer, 0, charsRead);
            }
            reader.close();
            return (FeatureCollection) GeoJSON.parse(builder.toString());
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("Exception occurred while fetching geoJSON object from resources: ");
            sb.append(e.toString());
        }
        return null;
    }

    private void updateCountry(Location location) {
        // Stored before any early return, so onGeoHashChanged always has the latest location.
        this.lastLocation = location;
        if (this.countryIds == null) {
            return;
        }
        Integer detectedCountry;
        Set<Integer> bordering;
        if (this.countryIds.size() != 0) {
            // After a full pass sets cooldown to 20, the next 20 calls only decrement and return,
            // and the 21st detects again.
            if (this.cooldown > 0) {
                this.cooldown--;
                return;
            }
            List<Integer> countries = new ArrayList(this.countryIds);
            // 37 is the fallback when no country contains the location
            detectedCountry = Integer.valueOf(37);
            bordering = new HashSet();
            // The first candidate whose polygons contain the location wins; the order follows the
            // list copied from the HashSet.
            for (Integer countryId : countries) {
                if (isInCountry(location, countryId)) {
                    AppLogger.logInfo("[CountryDetector] detectedCountry = ".concat(String.valueOf(countryId)));
                    detectedCountry = countryId;
                    break;
                }
            }
            // The border scan runs when nothing matched or when the match is near its own border,
            // and collects every other candidate whose edges lie within 2000. Otherwise bordering
            // stays empty.
            if (detectedCountry.equals(Integer.valueOf(37)) || (!detectedCountry.equals(Integer.valueOf(37)) && isNearBorder(location, detectedCountry))) {
                for (Integer countryId2 : new HashSet<Integer>(this.countryIds)) {
                    if (!(countryId2.equals(detectedCountry) || !isNearBorder(location, countryId2))) {
                        bordering.add(countryId2);
                        AppLogger.logInfo("[CountryDetector] isNearBorder of ".concat(String.valueOf(countryId2)));
                    }
                }
            }
            // A location outside every polygon but within border distance of the current country
            // keeps that country instead of switching to 37. For example, if the current country
            // is among the bordering ids and no polygon contains the point, the detected country
            // stays the current one.
            if (detectedCountry.equals(Integer.valueOf(37)) && bordering.contains(this.currentCountry)) {
                detectedCountry = this.currentCountry;
            }
            if (!this.currentCountry.equals(detectedCountry)) {
                StringBuilder sb = new StringBuilder("New country detected: ");
                sb.append(detectedCountry);
                // Built from the old and new country codes, upper-cased and joined by a hyphen,
                // before currentCountry is overwritten.
                AnalyticsParam analyticsParam = new AnalyticsParam("crossed", Countries.getCode(this.currentCountry).toUpperCase() + "-" + Countries.getCode(detectedCountry).toUpperCase());
                this.currentCountry = detectedCountry;
                SessionSettings.setMode(this.currentCountry.intValue());
                AnalyticsKt.logEventWithParams("CrossedBorder", analyticsParam);
                // No popup for the build-number country, the country found from the version
                // name, or a country already visited.
                if (!(this.currentCountry.equals(Integer.valueOf(ConfigHolder.getBuildNumber())) || this.currentCountry.equals(Countries.findCountryId(ConfigHolder.getVersionName(this.context))) || this.visitedCountries.contains(this.currentCountry))) {
                    // The popup is posted only when the new country is neither the build-number
                    // country nor the version-name country, has not been visited, and this is not
                    // the first such change.
                    if (firstCountryDetectionPref.getBoolean(this.context)) {
                        firstCountryDetectionPref.setBoolean(this.context, false);
                    } else {
                        CountryEvents.getShouldShowCountryChangedPopup().post(this.currentCountry);
                    }
                }
                // Posted on every change, whether or not the popup was posted.
                CountryEvents.getCountryChanged().post(this.currentCountry);
                Crashlytics.setString("current_country", Countries.getCode(this.currentCountry));
                // Added after the popup check, so only the first entry into a country can trigger
                // the popup.
                this.visitedCountries.add(this.currentCountry);
                PreferenceKeys.userCountryCode.setString(this.context, Countries.getCode(this.currentCountry));
                // userCountryCode follows every change, while lastKnownSupportedCountry changes
                // only for supported countries.
                if (Countries.isSupportedCountry(this.currentCountry.intValue())) {
                    PreferenceKeys.lastKnownSupportedCountry.setString(this.context, Countries.getCode(this.currentCountry));
                }
            }
            // Uses set equality, so the set is stored and posted only when its members change. An
            // empty set from a skipped scan replaces a non-empty one.
            if (!this.borderCountries.equals(bordering)) {
                this.borderCountries = bordering;
                SessionSettings.setIds(this.borderCountries);
                CountryEvents.getBorderingCountriesChanged().post(this.borderCountries);
            }
            ConfigHolder.isTestBuild();
            // Set after every full pass, whether or not the country changed.
            this.cooldown = 20;
            return;
        }
        // An empty candidate set means no country. The current country becomes 37, and a change is
        // posted only if it was something else.
        if (!this.currentCountry.equals(Integer.valueOf(37))) {
            this.currentCountry = Integer.valueOf(37);
            CountryEvents.getCountryChanged().post(this.currentCountry);
        }
        if (this.borderCountries.size() > 0) {
            // The stored set is cleared in place, and that same instance is passed to
            // SessionSettings and posted.
            bordering = this.borderCountries;
            bordering.clear();
            SessionSettings.setIds(bordering);
            CountryEvents.getBorderingCountriesChanged().post(this.borderCountries);
        }
        // Zero, so the next location detects at once; setMode runs on every call through this
        // path.
        this.cooldown = 0;
        SessionSettings.setMode(this.currentCountry.intValue());
    }

    // The first polygon of an area is its outline, the following ones are holes
    private boolean isInCountry(Location location, Integer countryId) {
        // An area matches when the location is inside its outline and inside none of its holes,
        // and any matching area makes the result true. Example: a point inside the outline but
        // also inside polygon 1 fails that area, and the next area is tried.
        for (CountryArea area : getCountryAreas(countryId)) {
            LatLng toLatLng = LocationUtilsKt.toLatLng(location);
            boolean inCountry = false;
            for (int i = 0; i < area.polygons.size(); i++) {
                AreaPolygon polygon = area.polygons.get(i);
                if (i == 0) {
                    inCountry = PolyUtil.containsLocation(toLatLng, polygon.points, true);
                    if (!inCountry) {
                        break;
                    }
                } else if (PolyUtil.containsLocation(toLatLng, polygon.points, true)) {
                    inCountry = false;
                    break;
                }
            }
            if (inCountry) {
                return true;
            }
        }
        return false;
    }

    /**
     * A standalone query that changes no detector state apart from the area cache. It looks up
     * candidates for the location's precision-5 geohash and returns the first one that contains
     * the location, or 37 when none does or the lookup throws JSONException.
     */
    public final Integer detectCountry(Location location) {
        GeoHash geoHash = GeoHash.fromCoordinates(location.getLatitude(), location.getLongitude(), 5);
        try {
            // Lets the checked JSONException be caught even if getIdsFor does not declare it
            if (false) {
                throw (JSONException) null;
            }
            for (Integer countryId : this.lookup.getIdsFor(geoHash)) {
                if (isInCountry(location, countryId)) {
                    return countryId;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Integer.valueOf(37);
    }

    /**
     * Tests every polygon, holes included, with the tolerance 2000.0 passed to PolyUtil.isLocationOnEdge.
     */
    private boolean isNearBorder(Location location, Integer countryId) {
        List<CountryArea> areas = getCountryAreas(countryId);
        if (areas != null) {
            for (CountryArea area : areas) {
                LatLng toLatLng = LocationUtilsKt.toLatLng(location);
                for (AreaPolygon polygon : area.polygons) {
                    if (PolyUtil.isLocationOnEdge(toLatLng, polygon.points, true, 2000.0d)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Maps the id through Countries.getCountryNumber to a raw resource and caches whatever
     * GeoJsonConverter returns, so each country's resource is read at most once per instance.
     */
    private List<CountryArea> getCountryAreas(Integer countryId) {
        if (!this.countryAreas.containsKey(countryId)) {
            FeatureCollection featureCollection = loadGeoJson(Countries.getCountryNumber(countryId.intValue()));
            this.countryAreas.put(countryId, GeoJsonConverter.toZonePolygons(featureCollection));
        }
        return (List) this.countryAreas.get(countryId);
    }

    @Override
    public void onStart() {
        final CountryDetectorService self = this;
        // Both subscriptions run on the computation scheduler and are tracked by addSubscription,
        // so onStop and ManagedService.stop release them.
        addSubscription(LocationBuses.getBus50M().subscribe(location -> self.updateCountry(location), Schedulers.computation()));
        addSubscription(GeoHashBuses.getBus(3).subscribe(this::onGeoHashChanged, Schedulers.computation()));
    }

    @Override
    public void onStop() {
        unsubscribeToAll();
    }

    public void onGeoHashChanged(GeoHash hash) {
        // Reset first, so the re-run below detects at once instead of waiting out the cooldown.
        this.cooldown = 0;
        try {
            // Lets the checked JSONException be caught even if getIdsFor does not declare it
            if (false) {
                throw (JSONException) null;
            }
            // Replaces the candidates; an empty result sends updateCountry down the no-country
            // path.
            this.countryIds = this.lookup.getIdsFor(hash);
            if (this.lastLocation != null) {
                updateCountry(this.lastLocation);
            }
        } catch (JSONException e) {
            StringBuilder stringBuilder = new StringBuilder("Exception while checking geohash: ");
            stringBuilder.append(e.toString());
        }
    }

    @Override
    public String getName() {
        return "CountryDetectorService";
    }
}
