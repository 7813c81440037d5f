/*
 * Shows and edits the alert settings for one alert category, chosen by the integer settingScreen,
 * which defaults to 11 and is replaced from the fragment arguments by
 * AlertSettingsFragmentGenerated. Once the views are bound, restoreScrollPosition wires a click
 * listener to each row and builds the incident toggle rows. Each onResume reloads stored values
 * into the rows and hides rows that lack a preference. Nearly every option is looked up by
 * settingScreen in IncidentSettingsMapper, and a null result means that category lacks the option.
 * Toggles write straight to preferences and log an analytics event only when the mapper or a fixed
 * mapping supplies a name.
 */
package nl.talririx.controllers.fragments.settings.advanced.alerts;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import be.landeto.touringmobilis.R;

import java.util.Map;

import nl.talririx.controllers.activities.settings.SettingsFlitspaalActivity_;
import nl.talririx.controllers.dialogs.flitspaal.MuteFlitspaalDialog;
import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.util.PreferenceKeys;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.preferences.PreferenceItem;
import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.models.types.SettingsFragmentFactory;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.IncidentSettingsMapper;
import nl.talririx.views.settings.SettingsNormalLayout;

public class AlertSettingsFragment extends BaseSettingsFragment {

    /**
     * Selects the rows, preferences, titles and analytics names used throughout; 11 applies when
     * no "mSettingScreen" argument was given.
     */
    protected int settingScreen = 11;

    protected ScrollView scrollView;

    protected SettingsNormalLayout signalWhenNearing;

    /**
     * Holds the rows that only make sense while the main signal switch is on; it is shown or
     * hidden from the stored switch value.
     */
    protected LinearLayout hideOnSignalContainer;

    protected SettingsNormalLayout when;

    protected SettingsNormalLayout soundEffectStart;

    protected SettingsNormalLayout soundEffectEnd;

    protected SettingsNormalLayout soundEffectTooFast;

    protected SettingsNormalLayout signalOnlyWhenTooFast;

    protected LinearLayout muteSpeedCam;

    protected SettingsNormalLayout passedSpeedCams;

    protected SettingsNormalLayout muteSpeedCamTypes;

    protected SettingsNormalLayout overviewMutedSpeedCams;

    /**
     * Receives one switch row per entry of IncidentSettingsMapper.getIncidentLabels, built in
     * restoreScrollPosition.
     */
    protected LinearLayout muteTypesList;

    /**
     * Besides handing scrollView to the base class, this wires every listener and appends incident
     * rows, so it must run once per view after all fields are bound; each call adds a fresh set of
     * rows to muteTypesList.
     */
    protected final void restoreScrollPosition() {
        setScrollView(scrollView);

        // Categories without an incident-type preference get no main switch at all.
        if (IncidentSettingsMapper.getIncidentType(settingScreen) == null) {
            signalWhenNearing.setVisibility(View.GONE);
        } else {
            signalWhenNearing.setVisibility(View.VISIBLE);
            // The listener re-reads the stored value and writes its negation, so a stored true
            // becomes false, unchecks the switch and hides the dependent container.
            signalWhenNearing.setOnClickListener(view -> {
                final PreferenceItem incidentType = IncidentSettingsMapper.getIncidentType(settingScreen);

                if (incidentType != null) {
                    boolean newValue = !incidentType.getBoolean(getContext());
                    incidentType.setBoolean(getContext(), newValue);
                    signalWhenNearing.switchOnOff.setChecked(newValue);
                    hideOnSignalContainer.setVisibility(newValue ? View.VISIBLE : View.GONE);

                    // ambulances
                    if (settingScreen == 16) {
                        hideOnSignalContainer.setVisibility(View.GONE);
                        signalWhenNearing.setDescription(getString(newValue ? R.string.settings_rws_signal_on : R.string.settings_rws_signal_off));
                    }

                    if (IncidentSettingsMapper.getToggleSignalAction(settingScreen) != null)
                        AnalyticsKt.logEventWithParams(IncidentSettingsMapper.getToggleSignalAction(settingScreen), new AnalyticsParam("value", String.valueOf(newValue)));
                }
            });
        }

        // getTitle returns an empty string for screens it does not list, so such screens show a
        // blank title.
        signalWhenNearing.setPrimaryText(getTitle());

        final Context context = getContext();
        // Only screens 39 and 40 get a fixed description; any other screen, or a detached fragment
        // with a null context, leaves the layout's own description untouched.
        final String signalDescription = (context != null) ? (settingScreen == 39
                ? context.getString(R.string.slowing_down_traffic_setting_description)
                : (settingScreen == 40
                ? context.getString(R.string.weefvak_rotterdam_signal_description)
                : null)) : null;

        if (signalDescription != null)
            signalWhenNearing.setDescription(signalDescription);

        // Only screen 12 has the "signal only when too fast" option, so every other screen hides
        // that row.
        final KeyedValue<Boolean> signalWhenTooFastPreference = (settingScreen == 12) ?
                AppPreferences.signalPaalWhenTooFast : null;

        if (signalWhenTooFastPreference != null) {
            signalOnlyWhenTooFast.setVisibility(View.VISIBLE);
            signalOnlyWhenTooFast.switchOnOff.setChecked(AppPreferences.getBoolean(getContext(), signalWhenTooFastPreference));
            // Flips the stored value rather than the switch state, so the two cannot drift apart
            // after a click.
            signalOnlyWhenTooFast.setOnClickListener(view -> {
                boolean value = AppPreferences.getBoolean(getContext(), signalWhenTooFastPreference);
                AppPreferences.set(getContext(), signalWhenTooFastPreference, Boolean.valueOf(!value));
                signalOnlyWhenTooFast.switchOnOff.setChecked(!value);
            });
        } else {
            signalOnlyWhenTooFast.setVisibility(View.GONE);
        }

        when.setOnClickListener(view -> {
            // Builds the fragment registered as type 26, passing this screen number so it edits
            // the same category.
            BaseSettingsFragment when = SettingsFragmentFactory.createSettingsFragment(26, Integer.valueOf(settingScreen));
            // Replacing into fragmentContainer with a back-stack entry lets back return here,
            // which runs onResume again and refreshes the "when" text; commitAllowingStateLoss
            // avoids an exception when state is already saved.
            if (getActivity() != null)
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .addToBackStack(null)
                        .setCustomAnimations(R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_left, R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_right)
                        .replace(R.id.fragmentContainer, when)
                        .commitAllowingStateLoss();
        });
        // applySetting is given the stored sound preference and a callback; the callback shows the
        // chosen entry's value and logs its key.
        soundEffectStart.setOnClickListener(view -> applySetting(IncidentSettingsMapper.getStringPreference(settingScreen), entry -> {
            soundEffectStart.setSecondaryText(entry.getValue());
            // A radius preference means this screen also has an end sound, so this row is the
            // start sound and logs the start action; otherwise it logs the generic audio action.
            final boolean isStart = IncidentSettingsMapper.getRadiusPreference(settingScreen) != null;
            if (isStart) {
                if (IncidentSettingsMapper.getAudioStartAction(settingScreen) != null)
                    AnalyticsKt.logEventWithParams(IncidentSettingsMapper.getAudioStartAction(settingScreen), new AnalyticsParam("value", entry.getKey()));
            } else {
                if (IncidentSettingsMapper.getAudioAction(settingScreen) != null)
                    AnalyticsKt.logEventWithParams(IncidentSettingsMapper.getAudioAction(settingScreen), new AnalyticsParam("value", entry.getKey()));
            }
        }));
        // The end-sound row edits the radius preference, matching how onResume fills its text.
        soundEffectEnd.setOnClickListener(view -> applySetting(IncidentSettingsMapper.getRadiusPreference(settingScreen), entry -> {
            soundEffectEnd.setSecondaryText(entry.getValue());
            if (IncidentSettingsMapper.getAudioEndAction(settingScreen) != null)
                AnalyticsKt.logEventWithParams(IncidentSettingsMapper.getAudioEndAction(settingScreen), new AnalyticsParam("value", entry.getKey()));
        }));
        soundEffectTooFast.setOnClickListener(view -> applySetting(IncidentSettingsMapper.getAudioPreference(settingScreen), entry -> {
            soundEffectTooFast.setSecondaryText(entry.getValue());
        }));

        passedSpeedCams.setOnClickListener(view -> {
            // List type 1 here and 2 for the overview row open the same activity in two modes.
            startActivity(SettingsFlitspaalActivity_.createBuilder(getActivity()).setListType(Integer.valueOf(1)).get());
            AnalyticsKt.logEvent("settings - flitspalen - action - mute passed");
        });
        muteSpeedCamTypes.setOnClickListener(view -> {
            new MuteFlitspaalDialog(getActivity()).show();
            AnalyticsKt.logEvent("settings - flitspalen - action - mute types");
        });
        overviewMutedSpeedCams.setOnClickListener(view -> {
            startActivity(SettingsFlitspaalActivity_.createBuilder(getActivity()).setListType(Integer.valueOf(2)).get());
            AnalyticsKt.logEvent("settings - flitspalen - action - mute overview");
        });

        // Incidents
        final Map<Integer, PreferenceItem> incidentLabels = IncidentSettingsMapper.getIncidentLabels(settingScreen);
        // Screens without a label map get no incident rows; each key is a string resource id used
        // as the row label and each value is the preference that row toggles.
        if (incidentLabels != null) {
            muteTypesList.setVisibility(View.VISIBLE);
            for (Map.Entry<Integer, PreferenceItem> entry : incidentLabels.entrySet()) {

                SettingsNormalLayout layout = new SettingsNormalLayout(getContext(), getString(entry.getKey()), "textWithSwitch");
                // The switch starts from the stored preference, not from any saved view state.
                layout.switchOnOff.setChecked(entry.getValue().getBoolean(getContext()));

                layout.setOnClickListener(view -> {
                    final boolean currentValue = entry.getValue().getBoolean(view.getContext());
                    layout.switchOnOff.setChecked(!currentValue);
                    entry.getValue().setBoolean(view.getContext(), !currentValue);
                }); // so that the state can be changed by clicking the row on the whole row

                // Writes the new switch state and logs it; the identity checks below give an
                // analytics name only for five known preferences, so other toggles are saved but
                // not logged.
                layout.switchOnOff.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    entry.getValue().setBoolean(buttonView.getContext(), isChecked);

                    // map the toggled preference to its analytics name
                    final PreferenceItem value = entry.getValue();
                    // Uses reference comparison, so only the exact PreferenceKeys instances match;
                    // for example, toggling signalIncidentTypeRoadWorks logs "roadWorks".
                    final String incident =
                            (value == PreferenceKeys.citsLaneClosedEnabled) ? "laneClosures" :
                            (value == PreferenceKeys.signalIncidentTypeBumpyRoad) ? "badRoadConditions" :
                            (value == PreferenceKeys.signalIncidentTypeStationaryVehicle) ? "stationaryVehicle" :
                            (value == PreferenceKeys.signalIncidentTypeRoadWorks) ? "roadWorks" :
                            (value == PreferenceKeys.signalIncidentTypeOther) ? "other" :
                                    null;

                    if (incident != null) {
                        AnalyticsKt.logEventWithParams("settings - incidenten - toggle", new AnalyticsParam("incident", incident));
                    }
                });

                muteTypesList.addView(layout);
            }
        }
    }

    /**
     * Logs the screen-view event named by the mapper for this screen; the subclass calls this
     * before binding the views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Track event
        if (IncidentSettingsMapper.getScreenName(settingScreen) != null)
            AnalyticsKt.logEvent(IncidentSettingsMapper.getScreenName(settingScreen));
    }

    @Override
    public void onPause() {
        // Closes the right-hand drawer if it is open, so it is not left open when the fragment
        // pauses.
        if (getDrawerLayout() != null && getDrawerLayout().isDrawerOpen(Gravity.RIGHT))
            getDrawerLayout().closeDrawer(Gravity.RIGHT);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including after returning from the "when" screen, so stored values
        // always win over stale view state.
        final PreferenceItem incidentType = IncidentSettingsMapper.getIncidentType(settingScreen);

        if (incidentType != null) {
            signalWhenNearing.switchOnOff.setChecked(incidentType.getBoolean(getContext()));
            // The container is hidden when the signal is off or on screen 16; this method never
            // makes it visible.
            if (!incidentType.getBoolean(getContext()) || settingScreen == 16)
                hideOnSignalContainer.setVisibility(View.GONE);
        }
        // Shows the advance time for the stored seconds value, or hides the row when the screen
        // has no such preference.
        if (IncidentSettingsMapper.getIntPreference(settingScreen) != null)
            when.setSecondaryText(IncidentSettingsMapper.getAdvanceTimeText(getContext(), AppPreferences.getInt(getContext(), IncidentSettingsMapper.getIntPreference(settingScreen))));
        else
            when.setVisibility(View.GONE);

        // Without a sound preference both sound rows are hidden; with one, the end-sound row
        // appears only if a radius preference exists.
        if (IncidentSettingsMapper.getStringPreference(settingScreen) != null) {
            // some fragments only have start sound, some start and end
            final boolean hasEndSound = IncidentSettingsMapper.getRadiusPreference(settingScreen) != null;
            soundEffectStart.setPrimaryText(getString(hasEndSound ? R.string.screen_settings_sound_start : R.string.screen_settings_signal_soundeffect));

            final String audioPreferenceValue = AppPreferences.getString(getActivity(), IncidentSettingsMapper.getStringPreference(settingScreen));
            // getSettingValues maps the stored key to its display text; an unknown key yields null
            // from the map.
            soundEffectStart.setSecondaryText(getSettingValues().get(audioPreferenceValue));

            if (hasEndSound) {
                final String radiusPreferenceValue = AppPreferences.getString(getActivity(), IncidentSettingsMapper.getRadiusPreference(settingScreen));
                soundEffectEnd.setSecondaryText(getSettingValues().get(radiusPreferenceValue));
            } else {
                soundEffectEnd.setVisibility(View.GONE);
            }
        } else {
            soundEffectStart.setVisibility(View.GONE);
            soundEffectEnd.setVisibility(View.GONE);
        }

        // The too-fast sound row appears only for screens that have an audio preference in the
        // mapper.
        if (IncidentSettingsMapper.getAudioPreference(settingScreen) != null) {
            soundEffectTooFast.setVisibility(View.VISIBLE);
            final String tooFastSoundKey = AppPreferences.getString(getActivity(), IncidentSettingsMapper.getAudioPreference(settingScreen));
            soundEffectTooFast.setSecondaryText(getSettingValues().get(tooFastSoundKey));
        } else {
            soundEffectTooFast.setVisibility(View.GONE);
        }

        // If this view is the settings screen for speed cameras.
        if (settingScreen == 12) {
            muteSpeedCam.setVisibility(View.VISIBLE);
        }

        // ambulances
        if (settingScreen == 16)
            signalWhenNearing.setDescription(getString(signalWhenNearing.switchOnOff.isChecked() ? R.string.settings_rws_signal_on : R.string.settings_rws_signal_off));
    }

    /**
     * Final, so subclasses cannot change the titles; any screen number not listed, such as 26,
     * gives an empty string.
     */
    @Override
    public final String getTitle() {
        final String title;
        switch (settingScreen) {

            case 11:
                title = getString(R.string.common_speed_traps);
                break;
            case 12:
                title = getString(R.string.common_speed_cams);
                break;
            case 13:
                title = getString(R.string.common_trajectcontroles);
                break;
            case 14:
                title = getString(R.string.common_traffic_jams);
                break;
            case 15:
                title = getString(R.string.common_incidents);
                break;
            case 16:
                title = getString(R.string.common_ambulances);
                break;
            case 17:
                title = getString(R.string.common_hotspots);
                break;
            case 18:
                title = getString(R.string.common_danger_zones_fr);
                break;
            case 29:
                title = getString(R.string.road_works);
                break;
            case 37:
                title = getString(R.string.railway_crossings);
                break;
            case 38:
                title = getString(R.string.bridge_openings);
                break;
            case 39:
                title = getString(R.string.slowing_down_traffic);
                break;
            case 40:
                title = getString(R.string.weefvak_rotterdam);
                break;
            default:
                title = "";
                break;
        }

        return title;
    }
}
