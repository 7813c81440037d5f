package nl.talririx.models.items.account;

import nl.talririx.adapter.items.Countable;
import nl.talririx.models.types.ReportType;

public final class AccountItem implements Countable {

    public ReportType account;
    /** The same report type, under the name the report screen reads it by. */
    public ReportType reportType;

    public AccountItem(ReportType account) {
        this.account = account;
        this.reportType = account;
    }

    @Override
    public final int getMax() {
        // A null account throws here; two items with equal accounts return the same value.
        return account.hashCode();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int getCurrent() {
        return 229;
    }
}
