/*
 * Click listener that the location timer attaches when it runs out; a tap reloads the parking
 * layer at the fragment's current location through refreshLocation.
 */
package nl.talririx.maps.parking;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final CountDownLocationTimer owner;

    RetryClickListener(CountDownLocationTimer owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        ParkingMapLayer.refreshLocation(owner.parent);
    }
}
