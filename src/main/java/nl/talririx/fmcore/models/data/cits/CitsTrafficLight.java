/*
 * Builds a traffic-light item from a TrafficLight response and carries it across a Parcel. The
 * main constructor may first overwrite each maneuver's movement with a configured turn priority,
 * so the arrow chosen later sees the overridden values. It then derives display colours from the
 * lane status, a debug text listing the maneuvers, and an arrow from the maneuver pattern. The
 * parcel constructor reads fields in exactly the order writeToParcel writes them, after the
 * superclass part. A third constructor makes a placeholder with status OFF and a caller-given
 * direction.
 */
package nl.talririx.fmcore.models.data.cits;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import landeto.cits.sdk.core.model.response.TrafficLight;
import landeto.cits.sdk.core.model.response.generalObjects.Maneuver;
import landeto.cits.sdk.core.model.response.generalObjects.SignaledLane;

import java.util.List;

import nl.talririx.fmcore.ColorIds;
import nl.talririx.fmcore.ResourceIds;
import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.models.navigation.TurnPriority;
import nl.talririx.fmcore.util.ParcelHelper;

public class CitsTrafficLight extends CitsPortalItem {
    private String  waitMotivation;
    private SignaledLane.Status status;
    private TrafficLightDirection direction;
    private String start;
    private String estimatedEnd;
    /**
     * Both colours start transparent and stay so unless the status switch below matches; amber
     * sets only the background, so its text colour stays transparent.
     */
    private int backgroundColor = android.R.color.transparent;
    private int textColor = android.R.color.transparent;

    private String maneuverText;

    public CitsTrafficLight(Context context, TrafficLight citsTrafficLight) {
        super(citsTrafficLight);
        // When the feature flag is on and the configured priority is not KEEP_DEFAULT, the
        // movement of every maneuver is replaced by its value; this changes the passed-in response
        // object and decides whether the movement == 0 checks below can match.
        if (ConfigHolder.getFeatureConfig().isEnabledB(context)) {
            TurnPriority turnPriority = ConfigHolder.getFeatureConfig().getModelValue(context);
            if (!turnPriority.equals(TurnPriority.KEEP_DEFAULT)) {
                for (Maneuver m : citsTrafficLight.signaledLane.maneuvers) {
                    m.movement = turnPriority.value;
                }
            }
        }
        waitMotivation = citsTrafficLight.signaledLane.waitMotivation;
        status = citsTrafficLight.signaledLane.status;
        // DOT is the fallback arrow, kept unless one of the maneuver patterns below matches.
        direction = TrafficLightDirection.DOT;

        start = citsTrafficLight.start;
        estimatedEnd = citsTrafficLight.signaledLane.estimatedEnd;

        // Any status value other than the four listed leaves both colours transparent.
        switch (status.getValue()) {
            case "green":
                backgroundColor = ColorIds.trafficLightGreen;
                textColor = ResourceIds.trafficLightGreenForeground;
                break;
            case "amber":
            case "amberFlicker":
                backgroundColor = ColorIds.trafficLightAmber;
                break;
            case "red":
                backgroundColor = ColorIds.trafficLightRed;
                textColor = ResourceIds.trafficLightRedForeground;
                break;
        }

        List<Maneuver> maneuvers = citsTrafficLight.signaledLane.maneuvers;
        // For two maneuvers this builds "Maneuvers size: 2 (Maneuver 0 / Movement = 0 / Direction
        // = 1, Maneuver 1 / ..., " and the substring then drops the trailing ", " before closing
        // the bracket; with no maneuvers it drops the " (" instead, giving "Maneuvers size: 0)".
        maneuverText = "Maneuvers size: " + maneuvers.size() + " (";
        for (int i = 0; i < maneuvers.size(); i++) {
            maneuverText +=
                    String.format("Maneuver %s / Movement = %s / Direction = %s, ", i, maneuvers.get(i).movement, maneuvers.get(i).direction);
        }
        maneuverText = maneuverText.substring(0, maneuverText.length() - 2) + ")";

        // Pick the arrow shown for the lane from its maneuvers
        if (citsTrafficLight.signaledLane.maneuvers.size() == 1) {
            // One maneuver maps to an arrow only when its movement is 0; direction 0 to 3 gives
            // STRAIGHT, LEFT, RIGHT or U_TURN, and any other direction or movement keeps DOT.
            Maneuver maneuver = citsTrafficLight.signaledLane.maneuvers.get(0);
            if (maneuver.movement == 0) {
                switch (maneuver.direction) {
                    case 0:
                        direction = TrafficLightDirection.STRAIGHT;
                        break;
                    case 1:
                        direction = TrafficLightDirection.LEFT;
                        break;
                    case 2:
                        direction = TrafficLightDirection.RIGHT;
                        break;
                    case 3:
                        direction = TrafficLightDirection.U_TURN;
                        break;
                }
            }
        } else if (citsTrafficLight.signaledLane.maneuvers.size() == 2) {
            // Two maneuvers need movement 0 on both; their order does not matter, so directions
            // (1, 0) and (0, 1) both give STRAIGHT_LEFT. Pairs like (0, 0) or (1, 2) keep DOT, and
            // three or more maneuvers always keep DOT.
            Maneuver maneuver1 = citsTrafficLight.signaledLane.maneuvers.get(0);
            Maneuver maneuver2 = citsTrafficLight.signaledLane.maneuvers.get(1);

            if (maneuver1.movement == 0 && maneuver2.movement == 0) {
                if ((maneuver1.direction == 0 || maneuver2.direction == 0)
                        && (maneuver1.direction == 1 || maneuver2.direction == 1)) {
                    direction = TrafficLightDirection.STRAIGHT_LEFT;
                } else if ((maneuver1.direction == 0 || maneuver2.direction == 0)
                        && (maneuver1.direction == 2 || maneuver2.direction == 2)) {
                    direction = TrafficLightDirection.STRAIGHT_RIGHT;
                }
            }
        }
    }

    /**
     * Reads the superclass fields first, then each field in the order writeToParcel writes it;
     * status is rebuilt from the string written by getValue().
     */
    private CitsTrafficLight(Parcel in) {
        super(in);
        waitMotivation = ParcelHelper.readNullableString(in);
        status = SignaledLane.Status.fromString(ParcelHelper.readNullableString(in));
        direction = ParcelHelper.readEnum(in, TrafficLightDirection.class);
        start = ParcelHelper.readNullableString(in);
        estimatedEnd = ParcelHelper.readNullableString(in);
        backgroundColor = ParcelHelper.readNullableIntOrDefault(in, null);
        textColor = ParcelHelper.readNullableIntOrDefault(in, null);
        maneuverText = ParcelHelper.readNullableString(in);
    }

    /**
     * Placeholder without a response: start, estimatedEnd and maneuverText stay null and both
     * colours stay transparent.
     */
    public CitsTrafficLight(String commonId, int intersectionUniformIndex, int maxIntersectionUniformIndex, TrafficLightDirection direction) {
        super(commonId, intersectionUniformIndex, maxIntersectionUniformIndex);
        waitMotivation = "";
        status = SignaledLane.Status.OFF;
        this.direction = direction;
    }

    public final String getWaitMotivation() {
        return waitMotivation;
    }

    public final SignaledLane.Status getStatus() {
        return status;
    }

    public final String getStart() {
        return start;
    }

    public final String getEstimatedEnd() {
        return estimatedEnd;
    }

    public final TrafficLightDirection getDirection() {
        return direction;
    }

    public final int getBackgroundColor() {
        return backgroundColor;
    }

    public final int getTextColor() {
        return textColor;
    }

    /**
     * Equality rests only on reportId, read from the other object and compared with this one's.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof CitsTrafficLight && ((CitsTrafficLight)obj).reportId.equals(this.reportId);
    }

    @Override
    public String toString() {

        // maneuverText is appended to the pattern, so the maneuver list prints on a second line
        // after the summary fields.
        return String.format("Location: %s | CommonId: %s | Id: %s | Type: %s | Status: %s | Index: %s/%s\n" + maneuverText,
                getLocation(), commonId, reportId, direction.toString(), status.toString(), uniformIndex, maxUniformIndex);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelHelper.writeNullableString(dest, waitMotivation);
        ParcelHelper.writeNullableString(dest, status.getValue());
        ParcelHelper.writeEnum(dest, direction);
        ParcelHelper.writeNullableString(dest, start);
        ParcelHelper.writeNullableString(dest, estimatedEnd);
        ParcelHelper.writeNullableInt(dest, backgroundColor);
        ParcelHelper.writeNullableInt(dest, textColor);
        ParcelHelper.writeNullableString(dest, maneuverText);
    }

    /**
     * Parcelable factory that hands each parcel to the private parcel constructor.
     */
    public static final Parcelable.Creator<CitsTrafficLight> CREATOR = new Parcelable.Creator<CitsTrafficLight>() {
        public CitsTrafficLight createFromParcel(Parcel in) {
            return new CitsTrafficLight(in);
        }

        @Override
        public CitsTrafficLight[] newArray(int size) {
            return new CitsTrafficLight[size];
        }
    };
}
