/*
 * An immutable record of one passed HMP, holding the HMP, the direction it was passed in and the
 * time in milliseconds, with equality based on all three values.
 */
package nl.talririx.fmcore.state;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.data.common.SortOrder;
import nl.talririx.fmcore.service.roadinfo.model.Hmp;

/**
 * This is the object representing a passed HMP.
 */
public final class PassedHmp {
    public final Hmp hmp;
    public final SortOrder hmpDirection;
    private final long timeStamp;

    public PassedHmp(Hmp hmp, SortOrder hmpDirection, long timeStamp) {
        // These checks throw on a null hmp or hmpDirection, so the null branches in hashCode are
        // never taken.
        Intrinsics.checkParameterIsNotNull(hmp, "hmp");
        Intrinsics.checkParameterIsNotNull(hmpDirection, "hmpDirection");
        this.hmp = hmp;
        this.hmpDirection = hmpDirection;
        this.timeStamp = timeStamp;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) { return true; }
        if (other instanceof PassedHmp) {
            PassedHmp hmp = (PassedHmp) other;
            return Intrinsics.areEqual(this.hmp, hmp.hmp)
                    && Intrinsics.areEqual(hmpDirection, hmp.hmpDirection)
                    && timeStamp == hmp.timeStamp;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = hmp != null ? hmp.hashCode() : 0;
        result = 31 * result + (hmpDirection != null ? hmpDirection.hashCode() : 0);
        // Folds the 64-bit timestamp into an int by xoring its high and low halves; for 2^32 + 5
        // this gives 4.
        result = 31 * result + (int)(timeStamp ^ (timeStamp >>> 32));
        return result;
    }

    @Override
    public final String toString() {
        return "PassedHmp("
                + "hmp=" + hmp
                + ", hmpDirection=" + hmpDirection
                + ", timeStamp=" + timeStamp
                + ")";
    }
}
