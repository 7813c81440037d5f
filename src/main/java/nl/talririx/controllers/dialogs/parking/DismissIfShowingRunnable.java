package nl.talririx.controllers.dialogs.parking;

/**
 * Used to cancel the dialog, if it is still showing, when the progress button completes.
 */
final class DismissIfShowingRunnable implements Runnable {
    private final ParkingDestinationReachedDialog dialog;

    DismissIfShowingRunnable(ParkingDestinationReachedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The countdown can finish after a click has already closed the dialog; this check keeps
        // it from cancelling twice.
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
