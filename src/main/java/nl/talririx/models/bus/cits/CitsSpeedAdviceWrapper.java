/*
 * Pairs a CITS speed advice with an added flag as an immutable value object. Equality, hash code
 * and text form are all derived from those two fields.
 */
package nl.talririx.models.bus.cits;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.models.data.cits.CitsSpeedAdvice;

public final class CitsSpeedAdviceWrapper {
    public final CitsSpeedAdvice speedAdvice;
    public final boolean added;

    @Override
    public final boolean equals(Object other) {
        // Identity returns true at once; otherwise the object equals only another wrapper with the
        // same flag and equal advice, and Intrinsics.areEqual treats two null advices as equal.
        if (this != other) {
            if (other instanceof CitsSpeedAdviceWrapper) {
                CitsSpeedAdviceWrapper that = (CitsSpeedAdviceWrapper) other;
                if (Intrinsics.areEqual(this.speedAdvice, that.speedAdvice) && this.added == that.added) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        CitsSpeedAdvice advice = this.speedAdvice;
        // Null advice hashes as 0, and the flag adds 1 or 0; for example, an advice hash of 7 with
        // added true gives 7*31+1 = 218.
        int result = (advice != null ? advice.hashCode() : 0) * 31;
        boolean addedFlag = this.added;
        if (addedFlag) {
            addedFlag = true;
        }
        return result + (addedFlag ? 1 : 0);
    }

    @Override
    public final String toString() {
        return "CitsSpeedAdviceWrapper(speedAdvice=" + this.speedAdvice + ", added=" + this.added + ")";
    }

    public CitsSpeedAdviceWrapper(CitsSpeedAdvice speedAdvice, boolean added) {
        this.speedAdvice = speedAdvice;
        this.added = added;
    }
}
