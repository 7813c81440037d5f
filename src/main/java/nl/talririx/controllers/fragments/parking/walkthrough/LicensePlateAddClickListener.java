/*
 * Checks the plate typed on the add-plate screen and, when it passes, sends it to the parking
 * service and reacts to the outcome. A valid entry is reformatted in the field and the button
 * switches to a loading state. An asynchronous callback later clears that state, logs success or
 * failure, and either moves the onboarding activity to its setup step or shows an error dialog. An
 * invalid entry only reveals the error text and sends nothing. The callback checks that the
 * fragment is still attached before it touches any view.
 */
package nl.talririx.controllers.fragments.parking.walkthrough;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.parking.onboarding.ParkingOnboardingActivity;
import nl.talririx.controllers.dialogs.parking.ParkingErrorDialog;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.licenseplate.LicensePlates;
import nl.talririx.services.parking.Parking4411Api;
import nl.talririx.views.LoaderButton;

import android.support.v4.app.FragmentActivity;

final class LicensePlateAddClickListener implements View.OnClickListener {
    final WhatsNewAddLicensePlateFragment fragment;
    /**
     * Root view of the fragment, captured when the listener is built. Its context is used for the
     * request and for the error dialog.
     */
    final View rootView;

    LicensePlateAddClickListener(WhatsNewAddLicensePlateFragment whatsNewAddLicensePlateFragment, View view) {
        this.fragment = whatsNewAddLicensePlateFragment;
        this.rootView = view;
    }

    @Override
    public final void onClick(View view) {
        TextView textView = (TextView) this.fragment.findView(ViewIds.licensePlateErrorTv);
        // Hides any error left from an earlier attempt before checking again.
        textView.setVisibility(View.GONE);
        EditText editText = (EditText) this.fragment.findView(ViewIds.licensePlateEt);
        final String licensePlate = editText.getText().toString();
        // The raw typed text is what gets validated here, before any formatting is applied.
        if (LicensePlates.isValidLicensePlate(licensePlate)) {
            EditText editText2 = (EditText) this.fragment.findView(ViewIds.licensePlateEt);
            CharSequence formatLicensePlate = LicensePlates.formatLicensePlate(licensePlate);
            editText2.setText(formatLicensePlate);
            ((LoaderButton) this.fragment.findView(ViewIds.addLicensePlateBtn)).setLoading(true);
            Context context = this.rootView.getContext();
            Function1<Boolean, Unit> onResult = new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean added) {
                    boolean success = added.booleanValue();
                    // The request can finish after the user has left the screen. findView returns
                    // null once the fragment has no view, so the cast-and-call below would fail
                    // without this check. When detached, the result is dropped entirely, including
                    // the analytics event.
                    if (fragment.isAdded()) {
                        ((LoaderButton) fragment.findView(ViewIds.addLicensePlateBtn)).setLoading(false);
                        if (success) {
                            AnalyticsKt.logEventWithParams("parking walthrough action - license plate  - add license plate", new AnalyticsParam("status", "success"));
                            FragmentActivity activity = fragment.getActivity();
                            // The cast is kept only when the host is the onboarding activity. Any
                            // other host yields null, so the success path stops after logging.
                            ParkingOnboardingActivity parkingOnboardingActivity = (ParkingOnboardingActivity) (!(activity instanceof ParkingOnboardingActivity) ? null : activity);
                            if (parkingOnboardingActivity != null) {
                                parkingOnboardingActivity.showParkingSetup();
                            }
                        } else {
                            AnalyticsKt.logEventWithParams("parking walthrough action - license plate  - add license plate", new AnalyticsParam("status", "failure"));
                            // The dialog is built with the root view's context rather than the
                            // fragment's.
                            Context context = rootView.getContext();
                            new ParkingErrorDialog(context, R.string.unfortunately_common, R.string.parking_4411_error_add_licenseplate, false, null, 48).show();
                        }
                    }
                    return Unit.INSTANCE;
                }
            };
            // The raw typed text is sent, not the formatted string now shown in the field.
            Parking4411Api.INSTANCE.addLicensePlateToCustomer(context, licensePlate, onResult);
            // Returns early so the error label below stays hidden on the valid path.
            return;
        }
        TextView textView2 = (TextView) this.fragment.findView(ViewIds.licensePlateErrorTv);
        // Invalid plate: shows the error and sends no request.
        textView2.setVisibility(View.VISIBLE);
    }
}
