/*
 * Stores shared route data (name, summary, provider, endpoints, addresses, timing, path points,
 * polylines and traffic events) and carries it through an Android Parcel for subclasses. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, through
 * ParcelHelper's nullable and list helpers. Both sequences must be changed together when fields
 * are added or reordered, or every later field is read from the wrong position.
 */
package nl.talririx.models.data.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.util.ParcelHelper;
import nl.talririx.models.data.place.NamedLocation;

public abstract class BaseRoute implements Parcelable {
    /**
     * setName stores whatever it is given, so this empty default can be replaced by null.
     */
    public String name = "";

    public String summary;

    public long timestamp;

    public long lastUpdated;

    public String provider;

    private LatLng startPoint;

    private LatLng endPoint;

    private String startAddress;

    private String endAddress;

    private long duration;

    /**
     * setPoints stores the caller's list reference itself, so later changes to that list show up
     * in the route.
     */
    public List<LatLng> points = new ArrayList<>();

    private List<PolylineOptions> polylines = new ArrayList<>();

    private List<NamedLocation> trafficEvents = new ArrayList<>();

    public BaseRoute() { }

    /**
     * Read order is name, summary, provider, start point, end point, timestamp, start address,
     * duration, end address, last updated, points, polylines, traffic events. This mirrors
     * writeToParcel one field at a time.
     */
    public BaseRoute(Parcel in) {
        setName(ParcelHelper.readNullableString(in));

        summary = ParcelHelper.readNullableString(in);

        provider = ParcelHelper.readNullableString(in);

        setStartPoint(ParcelHelper.readLatLng(in));

        setEndPoint(ParcelHelper.readLatLng(in));

        timestamp = ParcelHelper.readNullableLong(in);

        startAddress = ParcelHelper.readNullableString(in);

        // Duration is restored through the non-final setDuration, as are the points, polylines and
        // traffic events. A subclass override of these setters therefore also runs during
        // unparcelling, before the subclass constructor body.
        setDuration(ParcelHelper.readNullableLong(in));

        endAddress = ParcelHelper.readNullableString(in);

        lastUpdated = ParcelHelper.readNullableLong(in);

        setPoints(ParcelHelper.readList(in, LatLng.class));

        setPolylines(ParcelHelper.readList(in, PolylineOptions.class));

        setTrafficEvents(ParcelHelper.readList(in, NamedLocation.class));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.writeNullableString(dest, name);

        ParcelHelper.writeNullableString(dest, summary);

        ParcelHelper.writeNullableString(dest, provider);

        ParcelHelper.writeLatLng(dest, getStartPoint());

        ParcelHelper.writeLatLng(dest, getEndPoint());

        // The primitive timestamp, duration and lastUpdated are boxed so that the nullable-long
        // helper can write them, and they are never null here.
        ParcelHelper.writeNullableLong(dest, Long.valueOf(timestamp));

        ParcelHelper.writeNullableString(dest, startAddress);

        ParcelHelper.writeNullableLong(dest, Long.valueOf(getDuration()));

        ParcelHelper.writeNullableString(dest, endAddress);

        ParcelHelper.writeNullableLong(dest, Long.valueOf(lastUpdated));

        ParcelHelper.writeList(dest, points);

        ParcelHelper.writeList(dest, getPolylines());

        ParcelHelper.writeList(dest, getTrafficEvents());
    }

    public final void setName(String name) {
        this.name = name;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public final void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public void setPolylines(List<PolylineOptions> polylines) {
        this.polylines = polylines;
    }

    public List<PolylineOptions> getPolylines() {
        return polylines;
    }

    public void setTrafficEvents(List<NamedLocation> trafficEvents) {
        this.trafficEvents = trafficEvents;
    }

    public List<NamedLocation> getTrafficEvents() {
        return trafficEvents;
    }
}
