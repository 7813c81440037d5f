/*
 * A list of reports that equals another ReportList only when both have the same size and equal
 * elements in the same order, compared with each report's own equals.
 */
package nl.talririx.fmcore.data.model.reports;

import java.util.ArrayList;
import java.util.Collection;

@SuppressWarnings("ConstantConditions")
public final class ReportList<T extends BaseReport> extends ArrayList<T> {

    public ReportList() {

    }

    public ReportList(final Collection<? extends T> c) {
        // A null collection yields an empty list instead of failing.
        super(c != null ? c : new ArrayList<>());
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof ReportList) {
            ReportList<BaseReport> reports = (ReportList<BaseReport>) obj;
            // A size mismatch leaves result false, so the loop below never runs.
            result = size() == reports.size();
            if (size() == 0 && reports.size() == 0) {
                return true;
            }
            for (int i = 0; result && i < size(); i++) {
                if (!get(i).equals(reports.get(i))) {
                    result = false;
                }
            }
        }
        return result;
    }

}
