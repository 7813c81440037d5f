/*
 * Models one nearby alert, with its type, position, motion, display colours and texts, as a
 * mutable bean that Android can pass in a Parcel. writeToParcel and the Parcel constructor write
 * and read the same fields in the same order, with the type carried as its type string.
 * getNotificationTitle picks a string resource by type, and getLocation turns the position,
 * heading and speed into an android Location.
 */
package nl.selvoto.flister.model;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import be.landeto.touringmobilis.R;

public class FlisterNotification implements Parcelable, IFlisterNotification {
    private  String code;
    private  double latitude;
    private  double longitude;
    private  double distance;
    private  float heading;
    private  FlisterTypeEnum type;
    private  double speed;
    /**
     * Held as an int, so the Parcel carries it with writeInt and readInt.
     */
    private  int timestamp;
    private double maxDistance;
    private int startColor;
    private int endColor;
    private String name;
    private String description;
    private String freetext;
    private String title;

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    /**
     * JSON key names for the fields; nothing in this class reads them.
     */
    public static final String J_CODE = "code";
    public static final String J_COLORS = "colors";
    public static final String J_DESCRIPTION = "description";
    public static final String J_DISTANCE = "distance";
    public static final String J_FREETEXT = "freetext";
    public static final String J_HEADING = "heading";
    public static final String J_LATITUDE = "latitude";
    public static final String J_LONGITUDE = "longitude";
    public static final String J_MAX_DISTANCE = "max_distance";
    public static final String J_SPEED = "speed";
    public static final String J_TIMESTAMP = "timestamp";
    public static final String J_TITLE = "title";
    public static final String J_TYPE = "type";
    /**
     * Used by Android to rebuild instances from a Parcel and to create typed arrays of them.
     */
    public static final Parcelable.Creator<FlisterNotification> CREATOR = new Parcelable.Creator<FlisterNotification>() {
        @Override
        public final FlisterNotification createFromParcel(Parcel parcel) {
            return new FlisterNotification(parcel);
        }

        @Override
        public final FlisterNotification[] newArray(int size) {
            return new FlisterNotification[size];
        }
    };

    public String  getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getDistance() {
        return this.distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public float getHeading() {
        return this.heading;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }

    /**
     * The type defaults to UNKNOWN, so a new instance never returns a null type from getType.
     */
    public FlisterNotification() {
        this.type = FlisterTypeEnum.UNKNOWN;
    }

    /**
     * Every read must match the order in writeToParcel; reading in a different order would shift
     * every later value into the wrong field.
     */
    protected  FlisterNotification(Parcel parcel) {
        this.type = FlisterTypeEnum.UNKNOWN;
        setCode(parcel.readString());
        setLatitude(parcel.readDouble());
        setLongitude(parcel.readDouble());
        setDistance(parcel.readDouble());
        setHeading(parcel.readFloat());
        // The type arrives as its string. UNKNOWN is written as "", which fromTypeString maps back
        // to UNKNOWN, so every type survives the round trip.
        setType(FlisterTypeEnum.Companion.fromTypeString(parcel.readString()));
        setSpeed(parcel.readDouble());
        setTimestamp(parcel.readInt());
        setMaxDistance(parcel.readDouble());
        setStartColor(parcel.readInt());
        setEndColor(parcel.readInt());
        setName(parcel.readString());
        setDescription(parcel.readString());
        setFreetext(parcel.readString());
        setTitle(parcel.readString());
    }

    public FlisterTypeEnum getType() {
        return this.type;
    }

    public void setType(FlisterTypeEnum flisterTypeEnum) {
        this.type = flisterTypeEnum;
    }

    public double getSpeed() {
        return this.speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public int getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public double getMaxDistance() {
        return this.maxDistance;
    }

    public void setMaxDistance(double maxDistance) {
        this.maxDistance = maxDistance;
    }

    public int getStartColor() {
        return this.startColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public int getEndColor() {
        return this.endColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFreetext() {
        return this.freetext;
    }

    public void setFreetext(String freetext) {
        this.freetext = freetext;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Fire department, ambulance and police share one text, road service has its own, and every
     * other type, UNKNOWN included, gets the generic one. Each text is formatted with the name and
     * the description.
     */
    public String getNotificationTitle(Context context) {
        switch (getType()) {
            case FIRE_DEPARTMENT:
            case AMBULANCE:
            case POLICE:
                return context.getString(R.string.caution_approaching_other, getName(), getDescription());
            case ROAD_SERVICE:
                return context.getString(R.string.caution_approaching_self, getName(), getDescription());
            default:
                return context.getString(R.string.caution, getName(), getDescription());
        }
    }

    /**
     * Only the position, bearing and speed are copied; distance, timestamp and the rest are
     * dropped. The double speed is narrowed to a float.
     */
    public final Location getLocation() {
        Location location = new Location("");
        location.setLatitude(getLatitude());
        location.setLongitude(getLongitude());
        location.setBearing(getHeading());
        location.setSpeed((float) getSpeed());
        return location;
    }

    /**
     * Distance, timestamp, maximum distance and the colours are left out of this text.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("VehicleLocation [type ");
        stringBuilder.append(getType());
        stringBuilder.append("]");
        stringBuilder.append(" [code ");
        stringBuilder.append(getCode());
        stringBuilder.append("]");
        stringBuilder.append(" [name ");
        stringBuilder.append(getName());
        stringBuilder.append("]");
        stringBuilder.append(" [description ");
        stringBuilder.append(getDescription());
        stringBuilder.append("]");
        stringBuilder.append(" [latitude ");
        stringBuilder.append(getLatitude());
        stringBuilder.append("]");
        stringBuilder.append(" [longitude ");
        stringBuilder.append(getLongitude());
        stringBuilder.append("]");
        stringBuilder.append(" [heading ");
        stringBuilder.append(getHeading());
        stringBuilder.append("]");
        stringBuilder.append(" [speed ");
        stringBuilder.append(getSpeed());
        stringBuilder.append("]");
        stringBuilder.append(" [freetext ");
        stringBuilder.append(getFreetext());
        stringBuilder.append("]");
        stringBuilder.append(" [title ");
        stringBuilder.append(getTitle());
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    // Field order must match the Parcel constructor.
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(getCode());
        parcel.writeDouble(getLatitude());
        parcel.writeDouble(getLongitude());
        parcel.writeDouble(getDistance());
        parcel.writeFloat(getHeading());
        // Writes the string form of the type, not the enum itself; the constructor converts it
        // back.
        parcel.writeString(getType().getTypeString());
        parcel.writeDouble(getSpeed());
        parcel.writeInt(getTimestamp());
        parcel.writeDouble(getMaxDistance());
        parcel.writeInt(getStartColor());
        parcel.writeInt(getEndColor());
        parcel.writeString(getName());
        parcel.writeString(getDescription());
        parcel.writeString(getFreetext());
        parcel.writeString(getTitle());
    }
}
