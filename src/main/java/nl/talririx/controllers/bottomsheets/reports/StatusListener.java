/*
 * Callback through which VerifyReportSheet reports each answer and each dismissal.
 */
package nl.talririx.controllers.bottomsheets.reports;

public interface StatusListener {
    void onStatusUpdate(VerificationStatus status);

}
