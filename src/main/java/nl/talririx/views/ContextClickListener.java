/*
 * Handles a click by opening the assistant through BuildFlavor, using the context of the
 * DrivingModeView supplied at construction rather than the clicked view.
 */
package nl.talririx.views;

import android.content.Context;
import android.view.View;

import nl.talririx.util.BuildFlavor;

public final class ContextClickListener implements View.OnClickListener {
    final DrivingModeView view;

    @Override
    public final void onClick(View clickedView) {
        Context context = this.view.getContext();
        BuildFlavor.openAssistant(context);
    }

    public ContextClickListener(DrivingModeView drivingModeView) {
        this.view = drivingModeView;
    }
}
