/*
 * Value object for one report notification: the report, whether it was alerted, updated or
 * removed, and a total event count. Equality and hashing use all three fields, so two events that
 * differ only in totalEvents are distinct.
 */
package nl.talririx.fmcore.models.bus;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.data.model.reports.BaseReport;

public final class NotificationEvent {
    public final BaseReport report;
    public final NotificationType notificationType;
    public final int totalEvents;

    public NotificationEvent(BaseReport report, NotificationType notificationType, int totalEvents) {
        // Report and type must be non-null, while totalEvents is stored as given with no range
        // check.
        Intrinsics.checkParameterIsNotNull(report, "report");
        Intrinsics.checkParameterIsNotNull(notificationType, "notificationType");
        this.report = report;
        this.notificationType = notificationType;
        this.totalEvents = totalEvents;
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference returns true at once, and any other type, including null, returns
        // false.
        if(this != other) {
            if(other instanceof NotificationEvent) {
                NotificationEvent notificationEvent = (NotificationEvent)other;
                if(!Intrinsics.areEqual(this.report, notificationEvent.report) || !Intrinsics.areEqual(this.notificationType, notificationEvent.notificationType) || this.totalEvents != notificationEvent.totalEvents) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        BaseReport baseReport = this.report;
        int i = (baseReport != null?baseReport.hashCode():0) * 31;
        NotificationType notificationType = this.notificationType;
        // Combines the field hashes with multiplier 31. For example, report hash 2, type hash 5
        // and totalEvents 3 give (2*31+5)*31+3 = 2080.
        return (i + (notificationType != null?notificationType.hashCode():0)) * 31 + this.totalEvents;
    }

    @Override
    public final String toString() {
        return "NotificationEvent(report=" + this.report + ", notificationType=" + this.notificationType + ", totalEvents=" + this.totalEvents + ")";
    }
}
