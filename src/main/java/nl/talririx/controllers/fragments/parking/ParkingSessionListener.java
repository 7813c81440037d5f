/*
 * Callback contract for the end of a parking session flow: it is either cancelled or completes
 * with a session result.
 */
package nl.talririx.controllers.fragments.parking;

import nl.talririx.services.parking.model.common.Parking4411Session;

public interface ParkingSessionListener {
    void onSessionCancelled();

    void onSessionResult(Parking4411Session parking4411Session);
}
