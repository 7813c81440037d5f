/*
 * Vehicle type picker screen. On each resume it reads the stored vehicle type name from
 * preferences and maps the label of every selectable VehicleType to a selection action. It shows
 * that list with the stored type's label marked. Choosing an item saves the type, navigates back,
 * and refreshes registration if the user is registered. Subclasses must bind vehicleTypes before
 * onResume runs.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.widget.ScrollView;

import be.landeto.touringmobilis.R;

import java.util.LinkedHashMap;
import java.util.Map;

import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.fmcore.data.model.VehicleType;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.RegistrationManager;
import nl.talririx.views.settings.SettingsMultiCheckLayout;

public class VehicleTypeSettingsBase extends BaseSettingsFragment {

    protected SettingsMultiCheckLayout vehicleTypes;

    protected ScrollView scrollView;

    protected final void restoreScrollPosition() {
        setScrollView(scrollView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // LinkedHashMap keeps the items in enum declaration order, so the list order follows
        // VehicleType.values().
        Map<String, Runnable> items = new LinkedHashMap<>();
        // Enum.valueOf throws if the stored string is null or matches no constant name.
        VehicleType selectedType = VehicleType.valueOf(AppPreferences.getString(getContext(), AppPreferences.vehicleType));
        String selectedText = selectedType.getLabel(getContext());

        for (final VehicleType TYPE : VehicleType.values()) {
            if (TYPE.selectable) {
                // If two selectable types share a label, the later one replaces the earlier one's
                // action in the map.
                items.put(TYPE.getLabel(getContext()), () -> onVehicleTypeSelected(TYPE));
            }
        }

        vehicleTypes.showItems(items, selectedText);
    }

    private void onVehicleTypeSelected(final VehicleType vehicleType) {
        // Stores name() so that the valueOf call in onResume can read the choice back.
        AppPreferences.setString(getContext(), AppPreferences.vehicleType, vehicleType.name());
        getActivity().onBackPressed();
        RegistrationManager.updateIfRegistered(getContext());
    }

    @Override
    public final String getTitle() {
        return getString(R.string.vehicle_type);
    }
}
