/*
 * Runnable bound to one trip target value. Running it stores that value as the default trip goal
 * preference through the fragment's context.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import nl.talririx.util.AppPreferences;

final class TripTargetSetter implements Runnable {
    final SettingsTripRegistrationFragment fragment;
    final int target;

    @Override
    public final void run() {
        AppPreferences.setInt(this.fragment.getContext(), AppPreferences.tripregistrationDefaultTripgoal, Integer.valueOf(this.target));
    }

    TripTargetSetter(SettingsTripRegistrationFragment fragment, int target) {
        this.fragment = fragment;
        this.target = target;
    }
}
