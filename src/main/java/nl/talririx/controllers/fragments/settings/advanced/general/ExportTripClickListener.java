/*
 * Click handler that starts the trip export activity from the trip registration settings screen,
 * using Anko's start helper with an empty array of extras.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.view.View;

import kotlin.Pair;

import nl.talririx.tripregistration.TripExportActivity;

import org.jetbrains.anko.internals.AnkoInternals;

final class ExportTripClickListener implements View.OnClickListener {
    final SettingsTripRegistrationFragment fragment;

    @Override
    public final void onClick(View view) {
        AnkoInternals.internalStartActivity(this.fragment.getActivity(), TripExportActivity.class, new Pair[0]);
    }

    ExportTripClickListener(SettingsTripRegistrationFragment fragment) {
        this.fragment = fragment;
    }
}
