/*
 * The result of DrivingDetector.evaluateReportWithGpsPath. (true, true) means the user is
 * approaching the path start, (x, false) means the user was found near a path segment, and the
 * default (false, false) means neither. equals and hashCode use both flags, so only these values
 * identify a result.
 */
package nl.talririx.fmcore.util;

public final class ReportWithGpsPathResult {
    public final boolean isActive;
    public final boolean isUserStillOutside;

    public ReportWithGpsPathResult() {
        this(false, false);
    }

    public ReportWithGpsPathResult(boolean isActive, boolean isUserStillOutside) {
        this.isActive = isActive;
        this.isUserStillOutside = isUserStillOutside;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ReportWithGpsPathResult) {
                ReportWithGpsPathResult reportWithGpsPathResult = (ReportWithGpsPathResult) obj;
                if ((this.isActive == reportWithGpsPathResult.isActive) && (this.isUserStillOutside == reportWithGpsPathResult.isUserStillOutside)) {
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
        int i2 = this.isUserStillOutside ? 1 : 0;
        // With one true flag the values are 31 or 1, so the four combinations never collide.
        return i + i2;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("ReportWithGpsPathResult(isActive=");
        stringBuilder.append(this.isActive);
        stringBuilder.append(", isUserStillOutside=");
        stringBuilder.append(this.isUserStillOutside);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
