/*
 * The result of DrivingDetector.isDrivingTowardsNamedGps: whether the report is active, whether
 * the user is in the 200 m start band, and the distance in metres to the path start. The default
 * constructor marks "not active" with a distance of -1, which is what every rejected case returns.
 * equals compares the distance through Float.compare, so NaN equals NaN but 0.0 and -0.0 differ.
 */
package nl.talririx.fmcore.util;

public final class GpsReportResult {
    public final boolean isActive;
    public final boolean isInStartThreshold;
    public final float distanceToStart;

    public GpsReportResult() {
        this(false, false, -1f);
    }

    public GpsReportResult(boolean isActive, boolean isInStartThreshold, float distanceToStart) {
        this.isActive = isActive;
        this.isInStartThreshold = isInStartThreshold;
        this.distanceToStart = distanceToStart;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof GpsReportResult) {
                GpsReportResult citrusmeisterGpsReportResult = (GpsReportResult) obj;
                if ((this.isActive == citrusmeisterGpsReportResult.isActive) && (this.isInStartThreshold == citrusmeisterGpsReportResult.isInStartThreshold) && Float.compare(this.distanceToStart, citrusmeisterGpsReportResult.distanceToStart) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = this.isActive ? 1 : 0;
        i *= 31;
        int i2 = this.isInStartThreshold ? 1 : 0;
        // Folds the float bits into the usual 31-multiplier hash, matching the Float.compare rule
        // in equals.
        return (((i + i2) * 31) + Float.floatToIntBits(this.distanceToStart));
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("CitrusmeisterGpsReportResult(isActive=");
        stringBuilder.append(this.isActive);
        stringBuilder.append(", isInStartThreshold=");
        stringBuilder.append(this.isInStartThreshold);
        stringBuilder.append(", distanceToStart=");
        stringBuilder.append(this.distanceToStart);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
