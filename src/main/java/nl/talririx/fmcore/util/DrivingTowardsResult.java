/*
 * An immutable pair of flags returned by DrivingDetector.evaluateDrivingTowards. The no-argument
 * form, with both flags false, is what every early rejection there returns. equals and hashCode
 * depend only on the two flags, so results with equal flags are interchangeable as map keys or in
 * comparisons.
 */
package nl.talririx.fmcore.util;

public final class DrivingTowardsResult {
    public final boolean isDrivingTowards;
    public final boolean isInStartThreshold;

    public DrivingTowardsResult() {
        this(false, false);
    }

    public DrivingTowardsResult(boolean isDrivingTowards, boolean isInStartThreshold) {
        this.isDrivingTowards = isDrivingTowards;
        this.isInStartThreshold = isInStartThreshold;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DrivingTowardsResult) {
                DrivingTowardsResult citrusmeisterDrivingTowardsResult = (DrivingTowardsResult) obj;
                if ((this.isDrivingTowards == citrusmeisterDrivingTowardsResult.isDrivingTowards) && (this.isInStartThreshold == citrusmeisterDrivingTowardsResult.isInStartThreshold)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, true/false gives 31 and false/true gives 1, so all four combinations hash
        // apart.
        int i = this.isDrivingTowards ? 1 : 0;
        i *= 31;
        int i2 = this.isInStartThreshold ? 1 : 0;
        i2 += i;
        return i2;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("CitrusmeisterDrivingTowardsResult(isDrivingTowards=");
        stringBuilder.append(this.isDrivingTowards);
        stringBuilder.append(", isInStartThreshold=");
        stringBuilder.append(this.isInStartThreshold);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
