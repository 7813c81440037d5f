package nl.talririx.models.data.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.fmcore.util.ParcelUtil;
import nl.talririx.models.data.place.TrafficEvent;

public abstract class BaseRoute implements Parcelable {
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

    public List<LatLng> points = new ArrayList<>();

    private List<PolylineOptions> polylines = new ArrayList<>();

    private List<TrafficEvent> trafficEvents = new ArrayList<>();

    public BaseRoute() { }

    /**
     * The read order must match writeToParcel field for field. Duration sits between the two
     * addresses, and each list comes last. Any change must be made on both sides together.
     */
    public BaseRoute(Parcel in) {
        setName(ParcelUtil.readString(in));

        summary = ParcelUtil.readString(in);

        provider = ParcelUtil.readString(in);

        // These setters are not final, so a subclass override runs here before the subclass's own
        // fields are initialised.
        setStartPoint(ParcelUtil.readLatLng(in));

        setEndPoint(ParcelUtil.readLatLng(in));

        timestamp = ParcelUtil.readLong(in);

        startAddress = ParcelUtil.readString(in);

        setDuration(ParcelUtil.readLong(in));

        endAddress = ParcelUtil.readString(in);

        lastUpdated = ParcelUtil.readLong(in);

        setPoints(ParcelUtil.readList(in, LatLng.class));

        setPolylines(ParcelUtil.readList(in, PolylineOptions.class));

        setTrafficEvents(ParcelUtil.readList(in, TrafficEvent.class));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtil.writeNullableString(dest, name);

        ParcelUtil.writeNullableString(dest, summary);

        ParcelUtil.writeNullableString(dest, provider);

        ParcelUtil.writeLatLng(dest, getStartPoint());

        ParcelUtil.writeLatLng(dest, getEndPoint());

        // The primitive is boxed, so the nullable writer never receives null for timestamp,
        // duration or lastUpdated.
        ParcelUtil.writeNullableLong(dest, Long.valueOf(timestamp));

        ParcelUtil.writeNullableString(dest, startAddress);

        ParcelUtil.writeNullableLong(dest, Long.valueOf(getDuration()));

        ParcelUtil.writeNullableString(dest, endAddress);

        ParcelUtil.writeNullableLong(dest, Long.valueOf(lastUpdated));

        ParcelUtil.writeList(dest, points);

        // Polylines and traffic events are written through their getters, so any subclass override
        // decides what is written.
        ParcelUtil.writeList(dest, getPolylines());

        ParcelUtil.writeList(dest, getTrafficEvents());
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

    /**
     * Stores the caller's list reference as given; later changes to that list show up in this
     * route.
     */
    public final void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public void setPolylines(List<PolylineOptions> polylines) {
        this.polylines = polylines;
    }

    public List<PolylineOptions> getPolylines() {
        return polylines;
    }

    public void setTrafficEvents(List<TrafficEvent> trafficEvents) {
        this.trafficEvents = trafficEvents;
    }

    public List<TrafficEvent> getTrafficEvents() {
        return trafficEvents;
    }
}
