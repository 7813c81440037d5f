/*
 * Turns a VMS event into a road-sign item and carries it across a Parcel. The event constructor
 * copies the shared VMS fields (red ring, lane closure length, predecessor and successor ids) and
 * then picks a sign type from the event's concrete subclass; only a speed-limit event sets a
 * speed. Two further constructors build an item from an id and a type, leaving speed at -1 or
 * setting it to 0. Equality and hashing both rest on reportId, so items from different events with
 * the same id compare equal.
 */
package nl.talririx.fmcore.models.data.cits;

import android.os.Parcel;
import android.os.Parcelable;

import landeto.cits.sdk.core.model.response.VMSDanger;
import landeto.cits.sdk.core.model.response.VMSLaneClosed;
import landeto.cits.sdk.core.model.response.VMSLaneDivertLeft;
import landeto.cits.sdk.core.model.response.VMSLaneDivertRight;
import landeto.cits.sdk.core.model.response.VMSLaneOpen;
import landeto.cits.sdk.core.model.response.VMSRestrictionEnd;
import landeto.cits.sdk.core.model.response.VMSSpeedLimit;
import landeto.cits.sdk.core.model.response.generalObjects.VMSBaseEvent;

import nl.talririx.fmcore.models.navigation.RoadSignType;
import nl.talririx.fmcore.util.ParcelHelper;

/**
 * Represents a road sign.
 *
 */
public class CitsVMSSign extends CitsPortalItem {

    private RoadSignType type;
    /**
     * Meaningful for SPEED_LIMIT signs only; the event constructor leaves it at 0 for every other
     * type.
     */
    private int          speedLimitKph;
    private boolean      redRing         = false;
    /**
     * Stays -1 unless the event constructor sets it; it is written and read as a nullable int in
     * the parcel.
     */
    private Integer      laneClosureLength = -1;
    private String       predecessorId;
    private String       successorId;

    /**
     * Reads the superclass part first, then the fields in the same order writeToParcel writes
     * them.
     */
    private CitsVMSSign(Parcel in) {
        super(in);
        type = ParcelHelper.readEnum(in, RoadSignType.class);
        speedLimitKph = in.readInt();
        redRing = ParcelHelper.readBoolean(in);
        laneClosureLength = ParcelHelper.readNullableIntOrDefault(in, null);
        predecessorId = ParcelHelper.readNullableString(in);
        successorId = ParcelHelper.readNullableString(in);
    }

    public CitsVMSSign(VMSBaseEvent baseEvent) {
        super(baseEvent);
        redRing = baseEvent.vms.redRing;
        // Integer division truncates, so 2500 becomes 2 and 999 becomes 0.
        laneClosureLength = baseEvent.vms.laneClosureLength / 1000;
        predecessorId = baseEvent.vms.predecessorId;
        successorId = baseEvent.vms.successorId;

        // NOT_ACTIVE remains when the event matches none of the subclasses; the checks run in
        // order, so the first matching instanceof decides the type.
        type = RoadSignType.NOT_ACTIVE;
        if (baseEvent instanceof VMSSpeedLimit) {
            VMSSpeedLimit eventCast = (VMSSpeedLimit) baseEvent;
            type = RoadSignType.SPEED_LIMIT;
            speedLimitKph = eventCast.limitKph;
        } else if (baseEvent instanceof VMSLaneOpen) {
            type = RoadSignType.LANE_OPEN;
        } else if (baseEvent instanceof VMSLaneDivertLeft) {
            type = RoadSignType.DRIVE_TO_LEFT_LANE;
        } else if (baseEvent instanceof VMSLaneDivertRight) {
            type = RoadSignType.DRIVE_TO_RIGHT_LANE;
        } else if (baseEvent instanceof VMSLaneClosed) {
            type = RoadSignType.LANE_CLOSED;
        } else if (baseEvent instanceof VMSRestrictionEnd) {
            type = RoadSignType.RESTRICTION_END;
        } else if (baseEvent instanceof VMSDanger) {
            type = RoadSignType.DANGER;
        }
    }

    /**
     * Speed -1 marks an item not built from a speed event; laneClosureLength keeps -1, redRing
     * stays false, and the neighbour ids stay null.
     */
    private CitsVMSSign(String commonId, RoadSignType type, int intersectionUniformIndex, int maxIntersectionUniformIndex) {
        super(commonId, intersectionUniformIndex, maxIntersectionUniformIndex);

        this.type = type;
        speedLimitKph = -1;
    }

    public CitsVMSSign(String commonId, RoadSignType type, int intersectionUniformIndex, int maxIntersectionUniformIndex, byte range) {
        // Runs the private constructor, then replaces its speed of -1 with 0.
        this(commonId, type, intersectionUniformIndex, maxIntersectionUniformIndex);

        speedLimitKph = 0;
    }

    public final RoadSignType getType2() {
        return type;
    }

    public final int getSpeedLimitKph() {
        return speedLimitKph;
    }

    public final Integer getLaneClosureLength() {
        return laneClosureLength;
    }

    public final String getPredecessorId() {
        return predecessorId;
    }

    public final String getSuccessorId() {
        return successorId;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when both items carry the same reportId.
        return obj != null && obj instanceof CitsVMSSign && ((CitsVMSSign)obj).reportId.equals(this.reportId);
    }

    @Override
    public int hashCode() {
        // Returns -1 for a null reportId; otherwise it uses the id's hash, which agrees with
        // equals.
        return (reportId!=null ? reportId.hashCode() : -1);
    }

    @Override
    public String toString() {
        // The suffix appears only for SPEED_LIMIT; a limit of 80 with a red ring gives " 80km/u
        // (redring)", printed right after the index.
        String timeRangeString = "";
        if (type == RoadSignType.SPEED_LIMIT) {
            timeRangeString = " " + speedLimitKph + "km/u";
        }
        if (type == RoadSignType.SPEED_LIMIT && redRing) {
            timeRangeString += " (redring)";
        }

        return String
                .format("Location: %s | CommonId: %s | Id: %s | Type: %s | Index: %s/%s%s | laneClosureLength: %s", getLocation(), commonId, reportId, type.toString(),
                        uniformIndex, maxUniformIndex, timeRangeString, laneClosureLength);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the order the parcel constructor reads in: superclass part, type, speed,
        // redRing, closure length, then both ids.
        super.writeToParcel(dest, flags);
        ParcelHelper.writeEnum(dest, type);
        dest.writeInt(speedLimitKph);
        ParcelHelper.writeBoolean(dest, redRing);
        ParcelHelper.writeNullableInt(dest, laneClosureLength);
        ParcelHelper.writeNullableString(dest, predecessorId);
        ParcelHelper.writeNullableString(dest, successorId);
    }

    /**
     * Parcelable factory that hands each parcel to the private parcel constructor.
     */
    public static final Parcelable.Creator<CitsVMSSign> CREATOR = new Parcelable.Creator<CitsVMSSign>() {
        public CitsVMSSign createFromParcel(Parcel in) {
            return new CitsVMSSign(in);
        }

        @Override
        public CitsVMSSign[] newArray(int size) {
            return new CitsVMSSign[size];
        }
    };
}
