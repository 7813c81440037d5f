/*
 * Expands the cost section of a ParkingSummaryDialog by hiding the collapsed summary view and
 * showing the full one. If the collapsed view is absent it is skipped. The full view is looked up
 * without a null check, so the dialog's layout must contain it.
 */
package nl.talririx.controllers.dialogs.parking;

import android.view.View;

import nl.talririx.ViewIds;
import nl.talririx.views.parking.ParkingTransactionSummaryContentFull;
import nl.talririx.views.parking.ParkingTransactionSummaryContentViewCollapsed;

final class ShowFullCostClickListener implements View.OnClickListener {
    private final ParkingSummaryDialog dialog;

    ShowFullCostClickListener(ParkingSummaryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ParkingTransactionSummaryContentViewCollapsed collapsedView = (ParkingTransactionSummaryContentViewCollapsed) dialog
                .findViewById(ViewIds.parkingTransactionCostContentViewCollapsed);
        if (collapsedView != null) {
            collapsedView.setVisibility(View.GONE);
        }

        ParkingTransactionSummaryContentFull fullView = (ParkingTransactionSummaryContentFull) dialog
                .findViewById(ViewIds.parkingTransactionCostContentViewFull);
        fullView.setVisibility(View.VISIBLE);
    }
}
