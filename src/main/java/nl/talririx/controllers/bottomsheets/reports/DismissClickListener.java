/*
 * Click handler for a report view's close control; a click closes the owning details sheet through
 * dismissAllowingStateLoss.
 */
package nl.talririx.controllers.bottomsheets.reports;

import android.view.View;
import android.view.ViewGroup;

final class DismissClickListener implements View.OnClickListener {
    final ReportDetailsSheet sheet;
    final ViewGroup container;

    @Override
    public final void onClick(View v) {
        sheet.dismissAllowingStateLoss();
    }

    DismissClickListener(ReportDetailsSheet sheet, ViewGroup container) {
        this.sheet = sheet;
        this.container = container;
    }
}
