/*
 * Wraps an Android Bundle holding a road name, an Hmp parcelable, a direction and two change
 * flags, with typed getters and setters over fixed string keys. Each getter returns null,
 * SortOrder.UNKNOWN or false when its key is absent, so a new instance reads as empty. Equality
 * uses the road, the Hmp's hectometer and the direction; the two flags never affect equals or
 * hashCode.
 */
package nl.talririx.fmcore.models.data.roadinfobundle;

import android.os.Bundle;

import nl.talririx.fmcore.data.common.SortOrder;
import nl.talririx.fmcore.service.roadinfo.model.Hmp;
import nl.talririx.fmcore.util.ObjectUtils;

public final class RoadInfoBundle {
    private Bundle bundle = new Bundle();

    public final String getRoad() {
        if (this.bundle.containsKey("road")) {
            return this.bundle.getString("road");
        }
        return null;
    }

    public final void setRoad(String road) {
        this.bundle.putString("road", road);
    }

    private Hmp getHmp() {
        if (this.bundle.containsKey("hmp")) {
            return (Hmp) this.bundle.getParcelable("hmp");
        }
        return null;
    }

    public final Float getHmpValue() {
        Hmp hmp = getHmp();
        if (hmp != null) {
            return hmp.hectometer;
        }
        return null;
    }

    public final void setHmp(Hmp hmp) {
        this.bundle.putParcelable("hmp", hmp);
    }

    /**
     * The direction is stored as its enum name and read back with SortOrder.valueOf, so a value
     * written by setDirection reads back as the same constant; a missing key gives UNKNOWN.
     */
    public final SortOrder getDirection() {
        if (this.bundle.containsKey("direction")) {
            return SortOrder.valueOf(this.bundle.getString("direction"));
        }
        return SortOrder.UNKNOWN;
    }

    /**
     * direction must not be null, since name() is called on it.
     */
    public final void setDirection(SortOrder direction) {
        this.bundle.putString("direction", direction.name());
    }

    public final boolean isRoadChanged() {
        if (this.bundle.containsKey("roadChanged")) {
            return this.bundle.getBoolean("roadChanged");
        }
        return false;
    }

    public final void setRoadChanged(boolean roadChanged) {
        this.bundle.putBoolean("roadChanged", roadChanged);
    }

    public final boolean isDirectionChanged() {
        if (this.bundle.containsKey("directionChanged")) {
            return this.bundle.getBoolean("directionChanged");
        }
        return false;
    }

    public final void setDirectionChanged(boolean directionChanged) {
        this.bundle.putBoolean("directionChanged", directionChanged);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof RoadInfoBundle)) {
            return false;
        }
        RoadInfoBundle roadInfoBundle = (RoadInfoBundle) obj;
        // Each part is compared through ObjectUtils.areEqual on the getters, and the Hmp only by
        // its hectometer value.
        return ObjectUtils.areEqual(getRoad(), roadInfoBundle.getRoad()) && ObjectUtils.areEqual(getHmpValue(), roadInfoBundle.getHmpValue()) && ObjectUtils.areEqual(getDirection(), roadInfoBundle.getDirection());
    }

    @Override
    public final int hashCode() {
        // XORs the road's hash, the hash of the string made from hectometer followed by roadName,
        // and the direction's hash, skipping absent parts. Example: with no road and no Hmp the
        // result is just the direction's hash.
        int hashCode = 0;
        if (getRoad() != null) {
            hashCode = 0 ^ getRoad().hashCode();
        }
        if (getHmp() != null) {
            hashCode ^= (getHmp().hectometer + getHmp().roadName).hashCode();
        }
        return getDirection() != null ? hashCode ^ getDirection().hashCode() : hashCode;
    }
}
