/*
 * Holds report list items split into those on favorite roads and those on other roads, plus a
 * count, in final fields. equals, hashCode and toString work on the values of all three fields.
 */
package nl.talririx.models.data.reports;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.adapter.items.Countable;

import java.util.List;

public final class ReportListItemsResult {
    public final List<Countable> reportsOnFavoriteRoads;
    public final List<Countable> reportsOnOtherRoads;
    /**
     * The count is supplied by the caller and is not derived from the list sizes here.
     */
    public final int reportCount;

    public ReportListItemsResult(List<Countable> reportsOnFavoriteRoads, List<Countable> reportsOnOtherRoads, int reportCount) {
        // Null lists are rejected with an exception at construction, so neither list field is ever
        // null.
        Intrinsics.checkParameterIsNotNull(reportsOnFavoriteRoads, "reportsOnFavoriteRoads");
        Intrinsics.checkParameterIsNotNull(reportsOnOtherRoads, "reportsOnOtherRoads");
        this.reportsOnFavoriteRoads = reportsOnFavoriteRoads;
        this.reportsOnOtherRoads = reportsOnOtherRoads;
        this.reportCount = reportCount;
    }

    @Override
    public final boolean equals(Object obj) {
        // Comparing an instance with itself returns true without looking at the fields.
        if (this != obj) {
            if (obj instanceof ReportListItemsResult) {
                ReportListItemsResult reportListItemsResult = (ReportListItemsResult) obj;
                // The lists are compared with their own equals, which for List means the same
                // elements in the same order.
                if (Intrinsics.areEqual(this.reportsOnFavoriteRoads, reportListItemsResult.reportsOnFavoriteRoads) && Intrinsics.areEqual(this.reportsOnOtherRoads, reportListItemsResult.reportsOnOtherRoads) && this.reportCount == reportListItemsResult.reportCount) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        List<Countable> list = this.reportsOnFavoriteRoads;
        // Example: two empty lists each hash to 1 under the List contract, so with a count of 0
        // the result is (1 * 31 + 1) * 31 + 0 = 992.
        int hashCode = ((list != null ? list.hashCode() : 0) * 31) + (this.reportsOnOtherRoads != null ? this.reportsOnOtherRoads.hashCode() : 0);
        return (hashCode * 31) + this.reportCount;
    }

    @Override
    public final String toString() {
        return "ReportListItemsResult(reportsOnFavoriteRoads=" + this.reportsOnFavoriteRoads + ", reportsOnOtherRoads=" + this.reportsOnOtherRoads + ", reportCount=" + this.reportCount + ")";
    }
}
