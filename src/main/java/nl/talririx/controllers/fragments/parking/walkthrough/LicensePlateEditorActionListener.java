/*
 * Sends the keyboard's action key on the plate field to the add button. Pressing it then runs the
 * same validation and request as a tap.
 */
package nl.talririx.controllers.fragments.parking.walkthrough;

import android.view.KeyEvent;
import android.widget.TextView;

import nl.talririx.ViewIds;
import nl.talririx.views.LoaderButton;

final class LicensePlateEditorActionListener implements TextView.OnEditorActionListener {
    final WhatsNewAddLicensePlateFragment fragment;

    LicensePlateEditorActionListener(WhatsNewAddLicensePlateFragment whatsNewAddLicensePlateFragment) {
        this.fragment = whatsNewAddLicensePlateFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Any action id triggers the click. performClick returns true when a click listener ran,
        // so the editor action is reported as handled.
        return ((LoaderButton) this.fragment.findView(ViewIds.addLicensePlateBtn)).performClick();
    }
}
