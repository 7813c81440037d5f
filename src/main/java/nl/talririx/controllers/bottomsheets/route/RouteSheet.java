/*
 * Shows the bottom sheet for the route being driven. It has a title taken from the destination
 * type, the destination label, buttons to stop the route, open alternative routes, toggle ETA
 * sharing or close, and a checkbox for navigation instructions. Views are bound only when
 * RouteService has a current route; otherwise the sheet shows the layout as inflated, with no
 * handlers. ETA sharing state lives in the shared EtaShareManager (sharing, url, etaId, session
 * socket), which onStopClicked clears and onShareEtaClicked toggles. Every button handler
 * dismisses the sheet when done; the instructions checkbox does not.
 */
package nl.talririx.controllers.bottomsheets.route;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import io.socket.client.Socket;

import be.landeto.touringmobilis.R;

import kotlin.collections.CollectionsKt;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

import nl.talririx.controllers.activities.route.RouteActivity_;
import nl.talririx.controllers.bottomsheets.base.BottomSheetBase;
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.destinations.DestinationStore;
import nl.talririx.destinations.DestinationStoreInstance;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.managers.eta.EtaLinkCreator;
import nl.talririx.managers.eta.EtaShareManager;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.models.types.TripStatus;
import nl.talririx.services.navigation.NavigationService;
import nl.talririx.services.route.RouteService;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.views.nightmode.NightmodeTextView;
import org.jetbrains.anko.AsyncKt;

public final class RouteSheet extends BottomSheetBase {

    /**
     * Shared ETA sharing state, fetched in bindViews; the handlers below read and write its fields
     * directly.
     */
    private EtaShareManager routeShareManager;
    private RouteService routeService;
    /**
     * Kept as a field so the surrounding row can forward its clicks to it.
     */
    private AppCompatCheckBox instructionsCheckBox;

    @Override
    public int getLayoutResId() {
        return R.layout.bottom_sheet_route;
    }

    @Override
    public void bindViews(View view) {
        routeService = RouteService.getInstance(view.getContext());
        final DestinationStore destinationStore = DestinationStoreInstance.create(view.getContext());
        routeShareManager = EtaShareManager.companion.getInstance(view.getContext());

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtSubtitle = view.findViewById(R.id.txtSubtitle);

        Button btnStop = view.findViewById(R.id.btnStop);
        TextView btnAltRoutes = view.findViewById(R.id.btnAltRoutes);
        NightmodeTextView btnShareEta = view.findViewById(R.id.btnShareEta);
        TextView btnClose = view.findViewById(R.id.btnClose);

        View instructionsCheckBoxContainer = view.findViewById(R.id.instructionsCheckBoxContainer);
        instructionsCheckBox = view.findViewById(R.id.instructionsCheckBox);

        TalririxRoute routePart = routeService.getCurrentRoute();

        if (routePart != null) {
            // The route's currentIndex is used as the destination id for the store lookup.
            DestinationItem destinationItem = destinationStore.getDestinationById(routePart.currentIndex);

            // Fall back to an item built from the current route
            if (destinationItem == null) {
                // The route label becomes the name, its provider the address, and its end point
                // the location.
                destinationItem = new DestinationItem();
                destinationItem.name = routePart.label;
                destinationItem.address = routePart.route.provider;
                destinationItem.location = LocationUtilsKt.toLocation(routePart.route.getEndPoint());
            }

            // HOME and WORK get fixed titles; any other type shows the generic current-route
            // title.
            if (destinationItem.type.equals(DestinationType.HOME)) {
                txtTitle.setText(getString(R.string.common_home));
            } else if (destinationItem.type.equals(DestinationType.WORK)) {
                txtTitle.setText(getString(R.string.common_work));
            } else {
                txtTitle.setText(getString(R.string.route_current));
            }

            txtSubtitle.setText(destinationItem.getLabel());

            // The share button shows the sharing state at the time the sheet opens: active text in
            // the warning color, or the normal text in the primary color.
            if (routeShareManager.sharing) {
                btnShareEta.setText(getString(R.string.share_eta_active));
                btnShareEta.setTextColorOverride(getResources().getColor(R.color.warning_color));
            } else {
                btnShareEta.setText(getString(R.string.share_eta));
                btnShareEta.setTextColor(getResources().getColor(R.color.primaryColorFix));
            }

            btnStop.setOnClickListener(v -> onStopClicked(v));
            // A lambda can only capture an effectively final variable, and destinationItem may be
            // reassigned above, hence the copy.
            final DestinationItem finalDestinationItem = destinationItem;

            btnAltRoutes.setOnClickListener(v -> openAlternativeRoutes(finalDestinationItem,v));

            btnShareEta.setOnClickListener(v -> onShareEtaClicked(v));
            btnClose.setOnClickListener(v -> onCloseClicked(v));

            // The stored preference is applied before the listener is attached, so setting the
            // initial state does not run onInstructionsToggled.
            boolean enableInstructions = AppPreferences.getBoolean(view.getContext(), AppPreferences.enableNavigationDirections);
            instructionsCheckBox.setChecked(enableInstructions);
            instructionsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onInstructionsToggled(buttonView,isChecked));
            instructionsCheckBoxContainer.setOnClickListener(v -> onInstructionsRowClicked(v));

            // Only tester builds get the long press on the title that toggles a demo route.
            if (BuildFlavor.isTester(view.getContext())) {
                txtTitle.setOnLongClickListener(v -> onDemoRouteLongClick(v));
            }
        }
    }

    /**
     * Stops the route and aborts any active share. It then clears etaId, url and the socket, so
     * the next share press takes the url == null branch of onShareEtaClicked and creates a new
     * link instead of resuming the old one.
     */
    private void onStopClicked(View view) {
        routeService.stopRoute();

        if (routeShareManager.sharing) {
            routeShareManager.stopSharing(TripStatus.ABORTED);
        }
        routeShareManager.etaId = null;
        routeShareManager.url = null;
        routeShareManager.session.socket = null;

        dismiss();
    }

    /**
     * Opens RouteActivity_ for the same destination with mIsAltRoute set to true, then closes the
     * sheet.
     */
    private void openAlternativeRoutes(DestinationItem destinationItem,View view) {
        Intent intent = new Intent(getContext(), RouteActivity_.class);

        intent.putExtra("mDestinationItem", destinationItem);
        intent.putExtra("mIsAltRoute",true);
        getContext().startActivity(intent);

        dismiss();
    }

    // Toggles ETA sharing: starts a new share, resumes an existing one or aborts it
    private void onShareEtaClicked(View view) {
        EtaShareManager shareManager = routeShareManager;
        // The flag is flipped first, and the branches below act on the new value: true means the
        // user has just turned sharing on.
        shareManager.sharing = !shareManager.sharing;
        // view is the clicked button itself; findViewById on a view also matches that view's own
        // id, so this returns the button.
        shareManager.shareEtaButton = view.findViewById(R.id.btnShareEta);

        if (shareManager.sharing) {
            // No url means no link exists yet, so a new one is created in the background. A url
            // left from earlier means sharing is resumed: the socket reconnects and the same url
            // is shared again.
            if (shareManager.url == null) {
                AnalyticsKt.logEvent("eta sharing - started");
                shareManager.shareEtaButton.setText(view.getResources().getText(R.string.share_eta_active));

                TalririxRoute routePart = RouteService.getInstance(shareManager.context).getCurrentRoute();
                if (routePart != null) {
                    String eta = routePart.getArrivalTimestampUtc();
                    String arrivalTime = routePart.getArrivalTimeText();
                    String provider = routePart.route.provider;
                    // The last point of the route geometry is the shared end location; Kotlin's
                    // last throws if points is empty.
                    LatLng endLocation = CollectionsKt.last(routePart.route.points);
                    // EtaLinkCreator runs in the background through Anko's doAsync, with
                    // shareManager as the receiver.
                    AsyncKt.doAsync(shareManager, new EtaLinkCreator(shareManager, endLocation, eta, provider, arrivalTime, view));
                }
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("Sharing state", TripStatus.DRIVING.description);
                AnalyticsKt.logEventWithMap("eta sharing - changed sharing state", params);
                shareManager.shareEtaButton.setText(view.getResources().getText(R.string.share_eta_active));

                Socket socket = shareManager.session.socket;
                if (socket != null) {
                    socket.connect();
                }
                String url = shareManager.url;
                if (url != null) {
                    shareManager.shareText(url);
                }
            }
        } else {
            // Turning sharing off sends ABORTED for the current etaId but keeps url and etaId.
            // Pressing share again therefore takes the resume branch: off then on reconnects the
            // socket and re-shares the same url.
            String etaId = shareManager.etaId;
            if (etaId != null) {
                shareManager.session.updateSharingState(etaId, TripStatus.ABORTED);
                shareManager.shareEtaButton.setText(view.getResources().getText(R.string.share_eta));
            }
        }

        dismiss();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * Shows the warning dialog on the first toggle only, because shouldShowNavigationPopup is set
     * to false right after it is shown. The new checked state is stored and logged on every
     * toggle, whether or not the dialog appears.
     */
    private static void onInstructionsToggled(CompoundButton buttonView, boolean isChecked) {
        boolean shouldShowPopup = AppPreferences.getBoolean(buttonView.getContext(), AppPreferences.shouldShowNavigationPopup);
        if (shouldShowPopup) {
            new TextInputDialogBuilder(buttonView.getContext())
                    .setTitle(R.string.alert_watch_out_alt)
                    .setMessage(R.string.navigation_disable_instructions_popup)
                    .setPositiveButton(R.string.action_ok, (dialog, which) -> onWarningConfirmed(dialog,which))
                    .show();
            AppPreferences.setBoolean(buttonView.getContext(), AppPreferences.shouldShowNavigationPopup, false);
        }
        AppPreferences.setBoolean(buttonView.getContext(), AppPreferences.enableNavigationDirections, isChecked);

        AnalyticsKt.logEventWithParams("route - options - navigation - instructions - active - toggle", new AnalyticsParam("value", String.valueOf(isChecked)));
    }

    /**
     * OK only cancels the dialog; the preference was already saved in onInstructionsToggled.
     */
    private static void onWarningConfirmed(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void onInstructionsRowClicked(View view) {
        // performClick toggles the checkbox, which fires onInstructionsToggled just as a tap on
        // the box would.
        instructionsCheckBox.performClick();
    }

    /**
     * Starts or stops the demo route depending on NavigationService.demoRunning, shows a toast and
     * closes the sheet; returning false leaves the long click unconsumed.
     */
    private boolean onDemoRouteLongClick(View view) {
        NavigationService navigationService = NavigationService.Companion.getInstance(view.getContext());
        if (navigationService.demoRunning) {
            navigationService.stopDemoRoute();
            Toast.makeText(view.getContext(), "Demo route stopped", Toast.LENGTH_LONG).show();
        } else {
            navigationService.startDemoRoute();
            Toast.makeText(view.getContext(), "Demo route started", Toast.LENGTH_LONG).show();
        }
        dismiss();
        return false;
    }

}
