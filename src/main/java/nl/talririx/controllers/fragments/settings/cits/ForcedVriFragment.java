/*
 * Settings screen for picking one TurnPriority value, stored under
 * AppPreferences.citsForceAllVris. On resume it lists every TurnPriority constant in a
 * SettingsMultiCheckLayout that a subclass binds. Picking one saves its name and leaves the
 * screen.
 */
package nl.talririx.controllers.fragments.settings.cits;

import android.widget.ScrollView;

import java.util.LinkedHashMap;
import java.util.Map;

import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.fmcore.models.navigation.TurnPriority;
import nl.talririx.fmcore.util.TextUtil;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.settings.SettingsMultiCheckLayout;

public class ForcedVriFragment extends BaseSettingsFragment  {

    protected ScrollView scrollView;

    protected SettingsMultiCheckLayout multiCheckLayout;

    protected final void restoreScrollPosition() {
        setScrollView(scrollView);
    }

    @Override
    public void onResume() {
        super.onResume();

        Map<String, Runnable> items = new LinkedHashMap<>();

        String prefValue = AppPreferences.getString(getContext(), AppPreferences.citsForceAllVris);

        // Passed through the same capitalization as the item keys, so the stored name matches its
        // entry and is shown as checked.
        prefValue = TextUtil.capitalizeFirstLetter(prefValue);

        for (final TurnPriority val : TurnPriority.values()) {
            // Each Runnable captures its own loop constant, so every entry saves exactly the value
            // it shows.
            items.put(TextUtil.capitalizeFirstLetter(val.name()), new Runnable() {
                @Override
                public void run() {
                    onVriSelected(val);
                }
            });
        }

        multiCheckLayout.showItems(items, prefValue);
    }

    private void onVriSelected(TurnPriority val) {
        AppPreferences.setString(getContext(), AppPreferences.citsForceAllVris, val.name());
        getActivity().onBackPressed();
    }

    @Override
    public String getTitle() {
        return "Forced VRI movement";
    }

}
