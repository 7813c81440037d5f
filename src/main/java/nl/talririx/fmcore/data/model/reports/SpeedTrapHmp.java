/*
 * Speed trap variant that adds a measured speed, a confirmed flag and a source order on top of the
 * SpeedTrap fields. Its code is kept in hmpSpeed through setCode and getCode. It is parcelled by
 * appending its three fields after the superclass data. Its identity rests only on road and
 * measured speed, and getSummary builds a short line from road, speed and the measured value.
 */
package nl.talririx.fmcore.data.model.reports;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import nl.talririx.fmcore.data.common.SortOrder;
import nl.talririx.fmcore.util.ParcelHelper;

public class SpeedTrapHmp extends SpeedTrap {
    public static final SpeedTrapHmpCompanion Companion = new SpeedTrapHmpCompanion((byte) 0);
    public static final Parcelable.Creator<SpeedTrapHmp> CREATOR = new SpeedTrapHmpCreator();
    public int hmpSpeed;
    public SortOrder source = SortOrder.UNKNOWN;
    public Float measuredSpeed;
    public Boolean confirmed;

    public final void setMeasuredSpeed(float speed) {
        this.measuredSpeed = speed;
    }

    /**
     * A null code raises a NullPointerException; otherwise SortOrder.fromCode maps it.
     */
    public final void setSource(Integer code) {
        if(code == null) {
            Intrinsics.throwNpe();
        }

        this.source = SortOrder.fromCode(code.intValue());
    }

    @Override
    public final void setCode(int id) {
        this.hmpSpeed = id;
    }

    @Override
    public final int getCode() {
        return this.hmpSpeed;
    }

    /**
     * Reads the superclass fields first, then measuredSpeed, confirmed and source, the same order
     * writeToParcel writes them; the two must change together.
     */
    private SpeedTrapHmp(Parcel parcel) {
        super(parcel);
        this.measuredSpeed = ParcelHelper.readNullableFloat(parcel);
        this.confirmed = ParcelHelper.readBoolean(parcel);
        this.source = ParcelHelper.readEnum(parcel, SortOrder.class);
    }

    public SpeedTrapHmp() {
    }

    @Override
    public String toString() {
        // Nulls appear as the text "null", e.g. road A2, speed 100 and no measured speed give "A2
        // 100 hmp null".
        return this.road + " " + this.speed + " hmp " + this.measuredSpeed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        super.writeToParcel(dest, flags);
        ParcelHelper.writeNullableFloat(dest, this.measuredSpeed);
        ParcelHelper.writeBoolean(dest, this.confirmed);
        ParcelHelper.writeEnum(dest, (Enum) this.source);
    }

    @Override
    public boolean equals(Object other) {
        if(other != null && other instanceof SpeedTrapHmp) {
            SpeedTrapHmp hmp = (SpeedTrapHmp)other;
            // confirmed, source and hmpSpeed are ignored, so traps on one road with the same
            // measured speed are equal.
            return Intrinsics.areEqual(hmp.road, this.road) && Intrinsics.areEqual(hmp.measuredSpeed, this.measuredSpeed);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null road or measuredSpeed contributes 0.
        String road = this.road;
        int roadHash = road != null ? road.hashCode() : 0;
        Float speed = this.measuredSpeed;
        // XOR keeps hashing in line with equals, since only road and measuredSpeed take part.
        return roadHash ^ (speed != null ? speed.hashCode() : 0);
    }

    @Override
    public final String getTitle(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The title is always empty; the context is only null-checked.
        return "";
    }

    @Override
    public final String getSummary(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Road and speed each add a trailing space and are skipped when null; e.g. A2, 100 and 95
        // give "A2 100 hmp 95.0", while road alone gives "A2 ".
        StringBuilder builder = (new StringBuilder()).append(this.road != null ? Intrinsics.stringPlus(this.road, " ") : "");
        String part;
        if(this.speed != null) {
            StringBuilder speedBuilder = new StringBuilder();
            part = this.speed;
            if(part == null) {
                Intrinsics.throwNpe();
            }

            part = speedBuilder.append(part).append(" ").toString();
        } else {
            part = "";
        }

        builder = builder.append(part);
        if(this.measuredSpeed != null) {
            StringBuilder hmpBuilder = (new StringBuilder()).append("hmp ");
            Float hmp = this.measuredSpeed;
            if(hmp == null) {
                Intrinsics.throwNpe();
            }

            part = hmpBuilder.append(hmp.floatValue()).toString();
        } else {
            part = "";
        }

        return builder.append(part).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public route to the private parcel constructor, used by SpeedTrapHmpCreator; the byte is
     * ignored.
     */
    public SpeedTrapHmp(Parcel parcel, byte marker) {
        this(parcel);
    }
}
