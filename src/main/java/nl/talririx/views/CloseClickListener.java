/*
 * Click listener that calls slideDown on the WeatherWarningView it was given whenever the view it
 * is set on is clicked.
 */
package nl.talririx.views;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final WeatherWarningView view;

    @Override
    public final void onClick(View v) {
        view.slideDown();
    }

    CloseClickListener(WeatherWarningView view) {
        this.view = view;
    }
}
