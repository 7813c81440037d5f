/*
 * Handles the calendar dialog's connect button by requesting calendar read permission through the
 * dialog's activity. It passes a CalendarPermissionCallback that acts on the answer, then logs the
 * tap.
 */
package nl.talririx.controllers.dialogs.whatsnew;

import android.view.View;

import nl.talririx.fmcore.permission.PermissionRequester;
import nl.talririx.fmcore.analytics.AnalyticsKt;

final class ConnectCalendarListener implements View.OnClickListener {
    final WhatsNewCalendarDialog dialog;

    ConnectCalendarListener(WhatsNewCalendarDialog whatsNewCalendarDialog) {
        this.dialog = whatsNewCalendarDialog;
    }

    @Override
    public final void onClick(View view) {
        PermissionRequester permissionRequester = PermissionRequester.INSTANCE;
        // The callback keeps this listener, which gives it the dialog to cancel afterwards.
        PermissionRequester.requestPermissions(this.dialog.activity, new String[]{"android.permission.READ_CALENDAR"}, new CalendarPermissionCallback(this));
        AnalyticsKt.logEvent("WhatsnewCalendar - connectCalendarButton - tapped");
    }
}
