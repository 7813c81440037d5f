/*
 * Runs when a ParkingSummaryDialog is handed back: it clears the transaction-summary extra from
 * the activity's intent, sets the activity's showTransactionDialogAnimation flag and cancels the
 * dialog.
 */
package nl.talririx.controllers.activities.main;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import nl.talririx.controllers.dialogs.parking.ParkingSummaryDialog;

final class MainDrawerActivity$showParking4411TransactionSummary$$inlined$apply$lambda$1 extends Lambda implements Function1 {
	final MainDrawerActivity activity;

	MainDrawerActivity$showParking4411TransactionSummary$$inlined$apply$lambda$1(final MainDrawerActivity activity) {
		super(1);
		this.activity = activity;
	}

	@Override
	public final Object invoke(final Object o) {
		this.invoke((ParkingSummaryDialog)o);
		return Unit.INSTANCE;
	}

	public final void invoke(final ParkingSummaryDialog parkingSummaryDialog) {
		// A null dialog throws here before the intent or flag is changed.
		Intrinsics.checkParameterIsNotNull(parkingSummaryDialog, "it");
		// After this, reading the same intent again finds no transaction summary extra.
		this.activity.getIntent().removeExtra("Parking4411TransactionSummary");
		this.activity.showTransactionDialogAnimation = true;
		parkingSummaryDialog.cancel();
	}
}
