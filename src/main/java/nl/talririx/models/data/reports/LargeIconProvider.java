package nl.talririx.models.data.reports;

import c.e.b.m;

final class LargeIconProvider extends m implements c.e.a.a_2 {
    final FlisterReport report;

    LargeIconProvider(FlisterReport flisterReport) {
        super(0);
        this.report = flisterReport;
    }

    /**
     * Yields the same value as SmallIconProvider; both call getIconResource with the held report.
     */
    @Override
    public final Object invoke() {
        return Integer.valueOf(FlisterReport.getIconResource(this.report));
    }
}
