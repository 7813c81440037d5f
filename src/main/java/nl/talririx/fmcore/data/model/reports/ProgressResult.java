/*
 * Mutable value holder for two progress readings, one overall and one for a route, each with
 * current, remaining and maximum values plus a flag saying whether it was filled in. Equality,
 * hashing and the text form all cover all eight fields.
 */
package nl.talririx.fmcore.data.model.reports;

public final class ProgressResult {
    public boolean hasResult;
    public boolean hasRouteResult;
    public float currentProgress;
    public float remainingProgress;
    public float maxProgress;
    public float currentProgressForRoute;
    public float remainingProgressForRoute;
    public float maxProgressForRoute;

    @Override
    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof ProgressResult) {
                ProgressResult progress = (ProgressResult)other;
                // Float.compare treats NaN as equal to NaN and tells 0.0 from -0.0, which matches
                // the floatToIntBits values used in hashCode, so equal objects always hash alike.
                if(this.hasResult == progress.hasResult && this.hasRouteResult == progress.hasRouteResult && Float.compare(this.currentProgress, progress.currentProgress) == 0 && Float.compare(this.remainingProgress, progress.remainingProgress) == 0 && Float.compare(this.maxProgress, progress.maxProgress) == 0 && Float.compare(this.currentProgressForRoute, progress.currentProgressForRoute) == 0 && Float.compare(this.remainingProgressForRoute, progress.remainingProgressForRoute) == 0 && Float.compare(this.maxProgressForRoute, progress.maxProgressForRoute) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in declaration order, booleans as 1 or 0 and floats
        // as raw bits; for example both flags true and all floats 0 gives (31+1)*31 = 992, then
        // times 31 five more times.
        int result = this.hasResult?1:0;
        int temp = result * 31;
        int routeFlag = this.hasRouteResult?1:0;
        temp = (temp + routeFlag) * 31;
        int bits = Float.floatToIntBits(this.currentProgress);
        temp = temp + bits;
        bits = Float.floatToIntBits(this.remainingProgress);
        temp = temp * 31 + bits;
        bits = Float.floatToIntBits(this.maxProgress);
        temp = temp * 31 + bits;
        bits = Float.floatToIntBits(this.currentProgressForRoute);
        temp = temp * 31 + bits;
        bits = Float.floatToIntBits(this.remainingProgressForRoute);
        temp = temp * 31 + bits;
        bits = Float.floatToIntBits(this.maxProgressForRoute);
        return temp * 31 + bits;
    }

    /**
     * Starts every field at false or 0; callers reach it through the public byte constructor.
     */
    private ProgressResult() {
        this.hasResult = false;
        this.hasRouteResult = false;
        this.currentProgress = 0.0F;
        this.remainingProgress = 0.0F;
        this.maxProgress = 0.0F;
        this.currentProgressForRoute = 0.0F;
        this.remainingProgressForRoute = 0.0F;
        this.maxProgressForRoute = 0.0F;
    }

    /**
     * The byte argument is ignored; it only exposes the private constructor.
     */
    public ProgressResult(byte marker) {
        this();
    }

    @Override
    public String toString() {
        return "ProgressResult(hasResult=" + this.hasResult + ", hasRouteResult=" + this.hasRouteResult + ", currentProgress=" + this.currentProgress + ", remainingProgress=" + this.remainingProgress + ", maxProgress=" + this.maxProgress + ", currentProgressForRoute=" + this.currentProgressForRoute + ", remainingProgressForRoute=" + this.remainingProgressForRoute + ", maxProgressForRoute=" + this.maxProgressForRoute + ")";
    }
}
