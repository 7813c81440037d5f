/*
 * Lazy initializer for FlisterReport's largeIconLazy; when first asked, it returns the report's
 * getIconResource value as an Integer.
 */
package nl.talririx.models.data.reports;

import kotlin.jvm.internal.Lambda;

final class LargeIconProvider extends Lambda implements kotlin.jvm.functions.Function0 {
    final FlisterReport report;

    LargeIconProvider(FlisterReport flisterReport) {
        // Arity 0 matches Function0's no-argument invoke.
        super(0);
        this.report = flisterReport;
    }

    @Override
    public final Object invoke() {
        return Integer.valueOf(FlisterReport.getIconResource(this.report));
    }
}
