/*
 * Single hook that BottomSheetBase.onDismiss calls after each dismissal of a sheet.
 */
package nl.talririx.controllers.bottomsheets.base;

public interface DismissCallback {
    void onDismissed();
}
