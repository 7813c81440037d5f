/*
 * Handles the VRI key result requested in checkPermissionsAndRequest. A non-null key stores its
 * client id and secret as the service's static session and user ids. It then fills the vehicle
 * type and truck subtype preferences from its defaults, but only where they are not already
 * stored, and updates the registration. A null key shows a long toast instead.
 */
package nl.talririx.services.cits;

import android.widget.Toast;

import be.landeto.touringmobilis.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import nl.talririx.fmcore.data.model.VehicleType;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.RegistrationManager;
import nl.talririx.util.VriPriorityKey;
import nl.talririx.logging.ReportLogger;

final class PermissionResultHandler extends Lambda implements Function1 {
    final CitsService outer;

    PermissionResultHandler(CitsService outer) {
        super(1);
        this.outer = outer;
    }

    @Override
    public final Object invoke(Object value) {
        VriPriorityKey priorityKey = (VriPriorityKey) value;

        // With a null value, the else branch only shows the toast and leaves the ids and
        // preferences unchanged.
        if (priorityKey != null) {
            // These static values are cleared again by every stopCits.
            CitsService.setActiveSessionId(priorityKey.clientId);
            CitsService.setActiveUserId(priorityKey.clientSecret);
            CitsService.getTag();
            StringBuilder message = new StringBuilder("Only update default type value if empty: [empty ");
            boolean missing = !AppPreferences.hasPreference(outer.context, AppPreferences.vehicleType);
            (message).append(missing).append("] [value ").append(AppPreferences.getString(outer.context, AppPreferences.vehicleType)).append(']');

            CharSequence defaultType = priorityKey.defaultType;
            boolean isEmpty = defaultType == null || defaultType.length() == 0;
            // A stored vehicle type always wins: the default is applied only when the key supplies
            // a non-empty label and no preference exists yet.
            if (!isEmpty && !AppPreferences.hasPreference(outer.context, AppPreferences.vehicleType)) {
                String typeName = priorityKey.defaultType;
                VehicleType vehicleTypeFM;

                if (typeName != null) {
                    // Each label maps to an enum constant, and that constant's name is stored; for
                    // example "Special" is saved as AMBULANCE. An unrecognised label yields null,
                    // so nothing is written or logged.
                    switch (typeName) {
                        case "Public Transport":
                            vehicleTypeFM = VehicleType.PUBLIC_TRANSPORT;
                            break;
                        case "Special":
                            vehicleTypeFM = VehicleType.AMBULANCE;
                            break;
                        case "Car":
                            vehicleTypeFM = VehicleType.CAR;
                            break;
                        case "Moto":
                            vehicleTypeFM = VehicleType.MOTO;
                            break;
                        case "Truck":
                            vehicleTypeFM = VehicleType.TRUCK;
                            break;
                        default:
                            vehicleTypeFM = null;
                            break;
                    }
                } else {
                    vehicleTypeFM = null;
                }

                if (vehicleTypeFM != null) {
                    AppPreferences.setString(outer.context, AppPreferences.vehicleType, vehicleTypeFM.name());
                    new StringBuilder("[FM CITS SERVICE] Default vehicle type changed to ").append(priorityKey.defaultType);
                    ReportLogger.getSdkTestLogger().info("[FM CITS SERVICE] Default vehicle type changed to " + priorityKey.defaultType);
                }
            }

            CitsService.getTag();
            message = (new StringBuilder("Only update default subtype value if empty: [empty "));
            missing = !AppPreferences.hasPreference(outer.context, AppPreferences.truckVehicleSubType);
            (message).append(missing).append("] [value ").append(AppPreferences.getString(outer.context, AppPreferences.truckVehicleSubType)).append(']');

            CharSequence defaultSubType = priorityKey.defaultSubType;
            isEmpty = defaultSubType == null || defaultSubType.length() == 0;
            // The subtype is copied verbatim, again only when it is non-empty and no subtype is
            // stored yet.
            if (!isEmpty && !AppPreferences.hasPreference(outer.context, AppPreferences.truckVehicleSubType)) {
                AppPreferences.setString(outer.context, AppPreferences.truckVehicleSubType, priorityKey.defaultSubType);
                new StringBuilder("[FM CITS SERVICE] Default vehicle subtype changed to ").append(priorityKey.defaultSubType);
                ReportLogger.getSdkTestLogger().info("[FM CITS SERVICE] Default vehicle subtype changed to " + priorityKey.defaultSubType);
            }

            // Runs after both preferences are settled, so the registration update sees any
            // defaults just written.
            RegistrationManager.updateIfRegistered(outer.context);
        } else {
            BuildFlavor.isLegacyMode();
            CitsService service = outer;
            Toast.makeText(
                    service.context,
                    service.context.getString(R.string.landeto_secret_url_problem),
                    Toast.LENGTH_LONG
            ).show();
        }

        return Unit.INSTANCE;
    }
}
