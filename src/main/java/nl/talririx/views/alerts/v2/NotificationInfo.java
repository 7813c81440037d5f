/*
 * Pairs a report with the display state that refreshes carry over for it: whether its first
 * distance update is still pending, and the last distance measured to the user. All three fields
 * are mutable and all take part in equality and hashing.
 */
package nl.talririx.views.alerts.v2;

import kotlin.jvm.internal.FloatCompanionObject;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.data.model.reports.BaseReport;

public final class NotificationInfo {

  public BaseReport report;
  public boolean isNewReport;
  public float distanceToUser;

  /**
   * Starts at Float.MAX_VALUE so that any finite first distance is smaller, and the first update
   * is never treated as the user moving away.
   */
  public NotificationInfo(BaseReport report) {
    this(report, FloatCompanionObject.MAX_VALUE);
  }

  private NotificationInfo(BaseReport report, float distanceToUser) {
    this.report = report;
    this.isNewReport = true;
    this.distanceToUser = distanceToUser;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      if (other instanceof NotificationInfo) {
        NotificationInfo notificationInfo = (NotificationInfo) other;
        if (Intrinsics.areEqual(this.report, notificationInfo.report)) {
          if ((this.isNewReport == notificationInfo.isNewReport)
              && Float.compare(this.distanceToUser, notificationInfo.distanceToUser) == 0) {
            return true;
          }
        }
      }

      return false;
    }

    return true;
  }

  /**
   * Example: report hash h, isNewReport true and distance d give 31 * (31 * h + 1) +
   * floatToIntBits(d); a null report counts as 0. Changing any field changes the hash.
   */
  @Override
  public final int hashCode() {
    final BaseReport reportRef = this.report;
    final int prime = 31;
    int hash = (reportRef != null ? reportRef.hashCode() : 0) * prime;
    int flag = this.isNewReport ? 1 : 0;
    if (flag != 0) {
      flag = 1;
    }

    hash = prime * (hash + flag) + Float.floatToIntBits(this.distanceToUser);
    return hash;
  }

  @Override
  public final String toString() {
    return "NotificationInfo(report=" + this.report + ", isNewReport=" + this.isNewReport
        + ", distanceToUser=" + this.distanceToUser + ")";
  }

}
