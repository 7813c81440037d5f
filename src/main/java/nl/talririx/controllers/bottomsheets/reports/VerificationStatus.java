/*
 * The answer given (yes or no) and how the verify sheet was closed.
 */
package nl.talririx.controllers.bottomsheets.reports;

public enum  VerificationStatus {
    VERIFIED_POSITIVE,
    VERIFIED_NEGATIVE,
    DISMISSED_AFTER_VERIFICATION,
    DISMISSED_WITHOUT_VERIFICATION
}
