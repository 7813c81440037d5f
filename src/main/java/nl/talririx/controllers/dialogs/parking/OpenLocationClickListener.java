/*
 * Click listener on the destination-reached dialog that starts Parking4411Activity with
 * OpenParkingLocationFragment set both as the intent action and as the value of the
 * ParkingIntentAction extra. This listener does not cancel the dialog, so the dialog stays open.
 */
package nl.talririx.controllers.dialogs.parking;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import nl.talririx.controllers.activities.parking.Parking4411Activity;

final class OpenLocationClickListener implements View.OnClickListener {
    private final ParkingDestinationReachedDialog dialog;

    OpenLocationClickListener(ParkingDestinationReachedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Context context = dialog.getContext();
        Intent intent = new Intent(dialog.getContext(), Parking4411Activity.class);
        intent.setAction("OpenParkingLocationFragment");
        intent.putExtra("ParkingIntentAction", "OpenParkingLocationFragment");
        context.startActivity(intent);
    }
}
