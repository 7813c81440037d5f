/*
 * Holds the fields of one cached speed camera or speed trap marker, which MarkerCache fills in
 * from the same package, and renders them as a single labeled string.
 */
package nl.talririx.fmcore.markers;

import com.google.android.gms.maps.model.LatLng;

public final class SavingMarker {

    String externalId;

    LatLng location;

    String markerType;

    String description;

    boolean isSnelweg = false;

    String speedLimitText;

    /**
     * Boxed so that null means the value was never set, and toString then leaves the field out.
     */
    private Integer maxSpeed;

    public final void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    private Integer userSpeed;

    public final void setUserSpeed(int userSpeed) {
        this.userSpeed = userSpeed;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Besparing:");
        sb.append(externalId != null ? " [externalId " + externalId + "] " : "");
        sb.append(markerType != null ? " [markerType " + markerType + "] " : "");
        sb.append(description != null ? " [description " + description + "] " : "");
        sb.append(maxSpeed != null ? " [maxSpeed " + maxSpeed + "] " : "");
        sb.append(userSpeed != null ? " [userSpeed " + userSpeed + "] " : "");
        // isSnelweg is always printed, and it defaults to false.
        sb.append(" [isSnelweg " + isSnelweg + "]");
        return sb.toString();
    }

}
