/*
 * The constructor builds the whole dialog: a title from Countries for the given id, an OK button
 * that only dismisses, and a neutral button that adds the country's code to a stored string set
 * and then dismisses.
 */
package nl.talririx.controllers.dialogs.country;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import java.util.HashSet;
import java.util.Set;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.util.AppPreferences;

/**
 * Welcomes the driver to the country just entered. "Don't show" stores the country code in
 * COUNTRY_CHANGE_SKIP, which MainDrawerActivity checks before showing this dialog again.
 */
public final class CountryChangedDialog extends AlertDialog {

    public CountryChangedDialog(final Context context, final int countryId) {
        // Fixed to the AppCompat light alert theme, whatever the caller's theme is.
        super(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        setTitle(Countries.getWelcomeMessage(countryId, context));
        setButton(BUTTON_POSITIVE, context.getString(R.string.action_ok), (dialog, which) -> dialog.dismiss());
        setButton(BUTTON_NEUTRAL, context.getString(R.string.common_dont_show_popup), (dialog, which) -> {
            // A copy, since the stored set must not be changed in place.
            Set<String> skipped = new HashSet<>(AppPreferences.getStringSet(context, AppPreferences.ignoreCountriesPopup));
            // A set, so choosing this twice for one country stores the code only once.
            skipped.add(Countries.getCode(countryId));
            AppPreferences.setStringSet(context, AppPreferences.ignoreCountriesPopup, skipped);
            dialog.dismiss();
        });
    }
}
