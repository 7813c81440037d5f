/*
 * Click handler that opens the trip registration history activity from the trip registration
 * settings screen, using Anko's start helper with an empty array of extras.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.view.View;

import kotlin.Pair;

import nl.talririx.tripregistration.TripRegistrationHistoryActivity;

import org.jetbrains.anko.internals.AnkoInternals;

final class TripHistoryClickListener implements View.OnClickListener {
    final SettingsTripRegistrationFragment fragment;

    @Override
    public final void onClick(View view) {
        AnkoInternals.internalStartActivity(this.fragment.getActivity(), TripRegistrationHistoryActivity.class, new Pair[0]);
    }

    TripHistoryClickListener(SettingsTripRegistrationFragment fragment) {
        this.fragment = fragment;
    }
}
