/*
 * Shows the destination-reached dialog with two actions: a row that opens the parking location
 * screen, and a ProgressButton that cancels the dialog when clicked or, through
 * DismissIfShowingRunnable, when its progress run ends. The views are looked up in onCreate, so
 * they exist only after the dialog is first shown.
 */
package nl.talririx.controllers.dialogs.parking;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.views.ProgressButton;
import nl.talririx.views.nightmode.NightmodeTextView;

/**
 * Dialog that gets opened when the parking destination has been reached.
 */
public final class ParkingDestinationReachedDialog extends Dialog {

    public ParkingDestinationReachedDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_parking_destination_reached);
        // Replaces the window's default background with a transparent one, so only the layout's
        // own drawing is visible around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        NightmodeTextView descriptionTv = (NightmodeTextView) findViewById(ViewIds.descriptionTv);
        descriptionTv.setText(getContext().getString(R.string.parking_destination_reached_dialog_description,
                getContext().getString(R.string.app_name)));

        // Set the click listeners
        LinearLayout openLocationButton = (LinearLayout) findViewById(ViewIds.openParkingLocationButton);
        openLocationButton.setOnClickListener(new OpenLocationClickListener(this));

        ProgressButton cancelButton = (ProgressButton) findViewById(ViewIds.cancelButton);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        // Progress starts right after the click listener is set. The isShowing check in the
        // runnable skips cancelling a dialog that the user has already closed.
        cancelButton.startProgress(new DismissIfShowingRunnable(this));
    }

}
