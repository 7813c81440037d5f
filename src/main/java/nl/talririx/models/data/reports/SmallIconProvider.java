/*
 * Lazy initializer for FlisterReport's smallIconLazy; it returns the same getIconResource value
 * that LargeIconProvider gives, as an Integer.
 */
package nl.talririx.models.data.reports;

import kotlin.jvm.internal.Lambda;

final class SmallIconProvider extends Lambda implements kotlin.jvm.functions.Function0 {
    final FlisterReport report;

    SmallIconProvider(FlisterReport flisterReport) {
        super(0);
        this.report = flisterReport;
    }

    @Override
    public final Object invoke() {
        // Reads the report's type at the time of the first call.
        return Integer.valueOf(FlisterReport.getIconResource(this.report));
    }
}
