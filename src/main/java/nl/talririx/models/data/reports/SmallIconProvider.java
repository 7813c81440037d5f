package nl.talririx.models.data.reports;

import c.e.b.m;

final class SmallIconProvider extends m implements c.e.a.a_2 {
    final FlisterReport report;

    SmallIconProvider(FlisterReport flisterReport) {
        super(0);
        this.report = flisterReport;
    }

    /**
     * Returns getIconResource for the held report, boxed as an Integer.
     */
    @Override
    public final Object invoke() {
        return Integer.valueOf(FlisterReport.getIconResource(this.report));
    }
}
