package nl.talririx.fmcore.service.events;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import nl.talririx.fmcore.data.model.reports.BaseReport;

/**
 * Event on the dashboard event bus, carrying the important and the active reports.
 */
public final class DashboardUpdatedEvent  {
    public List<? extends BaseReport> importantReports;
    public List<? extends BaseReport> activeReports;

    /**
     * Both lists go to Intrinsics.checkParameterIsNotNull together with their parameter names.
     * They are stored as given, without copying.
     */
    public DashboardUpdatedEvent(List<? extends BaseReport> belangrijkeMeldingen, List<? extends BaseReport> actieveMeldingen) {
        Intrinsics.checkParameterIsNotNull(belangrijkeMeldingen, "belangrijkeMeldingen");
        Intrinsics.checkParameterIsNotNull(actieveMeldingen, "actieveMeldingen");
        this.importantReports = belangrijkeMeldingen;
        this.activeReports = actieveMeldingen;
    }

    @Override
    public final boolean equals(Object other) {
        // The same instance is equal. Otherwise the other must be a DashboardUpdatedEvent whose
        // two lists each match through Intrinsics.areEqual.
        if(this != other) {
            if(other instanceof DashboardUpdatedEvent) {
                DashboardUpdatedEvent event = (DashboardUpdatedEvent)other;
                if(Intrinsics.areEqual(this.importantReports, event.importantReports) && Intrinsics.areEqual(this.activeReports, event.activeReports)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        List reports = this.importantReports;
        int activeHash = 0;
        int importantHash;
        if(reports != null) {
            importantHash = reports.hashCode();
        } else {
            importantHash = 0;
        }

        // Example: an important hash of 2 and an active hash of 5 give 2 * 31 + 5 = 67. A null
        // list counts as 0.
        int result = importantHash * 31;
        reports = this.activeReports;
        if(reports != null) {
            activeHash = reports.hashCode();
        }

        return result + activeHash;
    }

    @Override
    public final String toString() {
        return "DashboardUpdatedEvent(belangrijkeMeldingen=" + this.importantReports + ", actieveMeldingen=" + this.activeReports + ")";
    }
}
