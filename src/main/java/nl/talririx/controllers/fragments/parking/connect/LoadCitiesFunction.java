/*
 * Reads a gzip-compressed JSON array of GeoJSON objects from a raw resource and draws every
 * Polygon in it on the parking map. setupMap runs it through Anko's doAsync, so reading and
 * parsing happen off the main thread. drawPolygon then hands each finished outline back to the UI
 * thread. The receiver passed to invoke is not used.
 */
package nl.talririx.controllers.fragments.parking.connect;

import android.content.Context;

import be.landeto.touringmobilis.R;

import com.cocoahero.android.geojson.GeoJSON;
import com.cocoahero.android.geojson.GeoJSONObject;
import com.cocoahero.android.geojson.Polygon;
import com.google.android.gms.maps.GoogleMap;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.data.json.JsonArrayReader;

import org.json.JSONArray;

final class LoadCitiesFunction extends Lambda implements Function1 {
    /**
     * Fill colour handed to drawPolygon; color is the matching stroke colour.
     */
    final int argb;
    final int color;
    final Context context;
    final GoogleMap map;
    final ParkingMapFragment parkingFragment;

    LoadCitiesFunction(Context context, int color, int argb,
                       GoogleMap googleMap, ParkingMapFragment parkingMapFragment) {
        // Arity one, matching the single argument of Function1.
        super(1);
        this.context = context;
        this.color = color;
        this.argb = argb;
        this.parkingFragment = parkingMapFragment;
        this.map = googleMap;
    }

    @Override
    public final Object invoke(Object receiver) {
        try {
            InputStream inputStream = this.context.getResources().openRawResource(R.raw.parking_4411_cities);
            // The resource is gzip-compressed, so the raw stream must be unwrapped before
            // JsonArrayReader parses it.
            GZIPInputStream zip = new GZIPInputStream(inputStream);
            JSONArray jsonArray = new JsonArrayReader().read(zip);
            if (jsonArray != null) {
                // end is the last index. An empty array gives -1, skips the loop and returns Unit.
                int end = jsonArray.length() - 1;
                if (end >= 0) {
                    int i = 0;
                    while (true) {
                        // Entries that parse to any GeoJSON type other than Polygon become null
                        // and are skipped. For example, with three entries end is 2, indexes 0, 1
                        // and 2 are visited, and the method returns once i equals 2.
                        GeoJSONObject polygonUntyped = GeoJSON.parse(jsonArray.getJSONObject(i));
                        if (!(polygonUntyped instanceof Polygon)) {
                            polygonUntyped = null;
                        }
                        Polygon polygon = (Polygon) polygonUntyped;
                        if (polygon != null) {
                            ParkingMapFragment.drawPolygon(this.parkingFragment, polygon, this.color, this.argb);
                        }
                        if (i != end) {
                            i++;
                        } else {
                            return Unit.INSTANCE;
                        }
                    }
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged, as invoke cannot declare them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
