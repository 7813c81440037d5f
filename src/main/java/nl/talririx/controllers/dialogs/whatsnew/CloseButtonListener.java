/*
 * Handles the calendar dialog's close button by cancelling the dialog and then logging an
 * analytics event for the tap.
 */
package nl.talririx.controllers.dialogs.whatsnew;

import android.view.View;

import nl.talririx.fmcore.analytics.AnalyticsKt;

final class CloseButtonListener implements View.OnClickListener {
    final WhatsNewCalendarDialog dialog;

    CloseButtonListener(WhatsNewCalendarDialog whatsNewCalendarDialog) {
        this.dialog = whatsNewCalendarDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.cancel();
        AnalyticsKt.logEvent("WhatsnewCalendar - closeButton - tapped");
    }
}
