/*
 * Abstract Countable base that wraps one report of type T with a dismissed flag; subclasses supply
 * getMax, isEnabled and getCurrent.
 */
package nl.talririx.models.items.report;

import nl.talririx.adapter.items.Countable;
import nl.talririx.fmcore.data.model.reports.BaseReport;

public abstract class ReportItem<T extends BaseReport> implements Countable {

    // region Attributes

    public final T report;

    /**
     * dismiss sets it true and nothing here clears it, though the field is public and can be
     * written directly.
     */
    public boolean dismissed = false;

    // endregion

    public ReportItem(T report) {
        this.report = report;
    }

    // region Properties

    public final T getReport() {
        return this.report;
    }

    public final boolean isDismissed() {
        return this.dismissed;
    }

    public final void dismiss() {
        this.dismissed = true;
    }

    // endregion
}
