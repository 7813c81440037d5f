/*
 * Maps a settings position number to the fragment for that settings screen. A non-null
 * settingScreen overrides the position and always yields a WhenSettingsFragmentGenerated for that
 * screen. Otherwise a switch picks a fragment per position. Positions 11 to 18, 29 and 37 to 40
 * share the alert settings builder, with setScreen equal to the position. Other known positions
 * get their own fragment, built directly or through a builder. Positions with no case, such as 26,
 * 30, negatives or anything above 40, fall to the settings home fragment.
 */
package nl.talririx.models.types;

import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.controllers.fragments.base.settings.SocialMediaBlockerFragment;
import nl.talririx.controllers.fragments.settings.SettingsHomeFragment;
import nl.talririx.controllers.fragments.settings.advanced.AdvancedSettingsFragment;
import nl.talririx.controllers.fragments.settings.advanced.general.FcdSettingsFragment;
import nl.talririx.controllers.fragments.settings.advanced.general.ParkingNotificationFragment;
import nl.talririx.controllers.fragments.settings.advanced.general.PersonalDataFragment;
import nl.talririx.controllers.fragments.settings.advanced.general.SettingsTripRegistrationFragment;
import nl.talririx.controllers.fragments.settings.advanced.general.SpeedCamManageFragmentInjected;
import nl.talririx.controllers.fragments.settings.advanced.general.SpeedTrapHistoryFragment;
import nl.talririx.controllers.fragments.settings.audio.AudioStreamFragment;
import nl.talririx.controllers.fragments.settings.audio.BluetoothProfileFragment;
import nl.talririx.controllers.fragments.settings.audio.ForceSpeakerFragment;
import nl.talririx.controllers.fragments.settings.audio.TextToSpeechFragment;
import nl.talririx.controllers.fragments.settings.audio.VolumeAndVibrateFragment;
import nl.talririx.controllers.fragments.settings.autostart.AutoStartFragment;
import nl.talririx.controllers.fragments.settings.autostart.BluetoothAutoStartFragment;
import nl.talririx.controllers.fragments.settings.autostart.MotionAutoStartFragment;
import nl.talririx.controllers.fragments.settings.calendar.CalendarSettingsFragment;
import nl.talririx.controllers.fragments.settings.navigation.NavigationSettingsFragment;
import nl.talririx.controllers.fragments.settings.nightmode.NightModeFragment;
import nl.talririx.controllers.fragments.settings.staticmode.StaticModeSettingsFragment;
import nl.talririx.controllers.fragments.settings.cits.CitsBaseUrlFragment;
import nl.talririx.controllers.fragments.settings.cits.CitsParkingFragment;

public final class SettingsFragmentFactory {

    /**
     * All methods are static, so this instance is not needed to create fragments.
     */
    public static final SettingsFragmentFactory INSTANCE = new SettingsFragmentFactory();

    private SettingsFragmentFactory() {
    }

    /**
     * Passing null means this overload always goes through the position switch and never reaches
     * the settingScreen branch.
     */
    public static BaseSettingsFragment createSettingsFragment(int position) {
        return createSettingsFragment(position, (Integer) null);
    }

    /**
     * A new fragment is created on every call; nothing is cached or reused between calls.
     */
    public static BaseSettingsFragment createSettingsFragment(int position, Integer settingScreen) {

        // The position is ignored here. For example, position 0 with settingScreen 5 returns a
        // WhenSettingsFragmentGenerated for screen 5, not the volume fragment that position 0
        // gives alone.
        if (settingScreen != null) {
            return nl.talririx.controllers.fragments.settings.advanced.alerts.WhenSettingsFragmentGenerated.builder()
                    .setScreen(settingScreen)
                    .build();
        }

        // Every branch of the switch, default included, assigns this before it is returned.
        BaseSettingsFragment outputFragment = null;
        switch (position) {
            case 0:
                outputFragment = new VolumeAndVibrateFragment();
                break;
            case 1:
                outputFragment = new NavigationSettingsFragment();
                break;
            case 2:
                // Night mode and several later screens go through a builder rather than a plain
                // constructor, so any arguments belong on that builder.
                outputFragment = NightModeFragment.createBuilder().build();
                break;
            case 3:
                outputFragment = new AutoStartFragment();
                break;
            case 4:
                outputFragment = new BluetoothAutoStartFragment();
                break;
            case 5:
                outputFragment = new MotionAutoStartFragment();
                break;
            case 6:
                outputFragment = new AdvancedSettingsFragment();
                break;
            case 7:
                // Named with its full package instead of an import, as are several builders below.
                outputFragment = nl.talririx.controllers.fragments.settings.advanced.general.LanguageSettingsFragmentInjected.newBuilder().build();
                break;
            case 8:
                outputFragment = SpeedCamManageFragmentInjected.builder().build();
                break;
            case 9:
                outputFragment = new SpeedTrapHistoryFragment();
                break;
            case 10:
                outputFragment = CitsParkingFragment.builder().build();
                break;
            case 11:
                // For every alert settings case, the number passed to setScreen equals the case
                // label. If a position is moved or renumbered, both must change together, or the
                // fragment opens a different alert screen than the position selected.
                outputFragment = nl.talririx.controllers.fragments.settings.advanced.alerts.AlertSettingsFragmentGenerated.builder()
                        .setScreen(11).build();
                break;

            case 12:
                outputFragment = nl.talririx.controllers.fragments.settings.advanced.alerts.AlertSettingsFragmentGenerated.builder()
                        .setScreen(12).build();
                break;

            case 13:
                outputFragment = nl.talririx.controllers.fragments.settings.advanced.alerts.AlertSettingsFragmentGenerated.builder()
                        .setScreen(13).build();
                break;

            case 14:
                outputFragment = nl.talririx.controllers.fragments.settings.advanced.alerts.AlertSettingsFragmentGenerated.builder()
                        .setScreen(14).build();
                break;

            case 15:
                outputFragment = nl.talririx.controllers.fragments.settings.advanced.alerts.AlertSettingsFragmentGenerated.builder()
                        .setScreen(15).build();
                break;

            case 16:
                outputFragment = nl.talririx.controllers.fragments.settings.advanced.alerts.AlertSettingsFragmentGenerated.builder()
                        .setScreen(16).build();
                break;

            case 17:
                outputFragment = nl.talririx.controllers.fragments.settings.advanced.alerts.AlertSettingsFragmentGenerated.builder()
                        .setScreen(17).build();

                break;
            case 18:
                outputFragment = nl.talririx.controllers.fragments.settings.advanced.alerts.AlertSettingsFragmentGenerated.builder()
                        .setScreen(18).build();
                break;
            case 19:
                // Positions 19 to 21 construct their fragments directly.
                outputFragment = new FcdSettingsFragment();
                break;
            case 20:
                outputFragment = new PersonalDataFragment();
                break;
            case 21:
                outputFragment = new SocialMediaBlockerFragment();
                break;
            case 22:
                // Positions 22, 23 and 25 use builders; 24, between them, is constructed directly.
                outputFragment = nl.talririx.controllers.fragments.settings.advanced.general.OverlaySettingsFragment.builder().build();
                break;
            case 23:
                outputFragment = nl.talririx.controllers.fragments.settings.advanced.general.VehicleTypeSettingsFragment.builder().build();
                break;
            case 24:
                outputFragment = new CitsBaseUrlFragment();
                break;
            case 25:
                outputFragment = nl.talririx.controllers.fragments.settings.cits.CitsForceAllVrisFragment.builder().build();
                break;
            // There is no case 26, so position 26 falls through to the default home fragment.
            case 27:
                outputFragment = new TextToSpeechFragment();
                break;
            case 28:
                outputFragment = new BluetoothProfileFragment();
                break;
            case 29:
                // Position 29 reuses the alert settings builder like 11 to 18, with setScreen(29).
                outputFragment = nl.talririx.controllers.fragments.settings.advanced.alerts.AlertSettingsFragmentGenerated.builder()
                        .setScreen(29).build();
                break;
            // There is no case 30, so position 30 also ends at the default home fragment.
            case 31:
                outputFragment = new SettingsTripRegistrationFragment();
                break;
            case 32:
                outputFragment = new AudioStreamFragment();
                break;
            case 33:
                outputFragment = new ForceSpeakerFragment();
                break;
            case 34:
                // Positions 31 to 36 all construct their fragments directly, with no builder.
                outputFragment = new ParkingNotificationFragment();
                break;
            case 35:
                outputFragment = new StaticModeSettingsFragment();
                break;
            case 36:
                outputFragment = new CalendarSettingsFragment();
                break;
            case 37:
                // Positions 37 to 40 are alert screens again, each passing its own position to
                // setScreen.
                outputFragment = nl.talririx.controllers.fragments.settings.advanced.alerts.AlertSettingsFragmentGenerated.builder()
                        .setScreen(37).build();
                break;
            case 38:
                outputFragment = nl.talririx.controllers.fragments.settings.advanced.alerts.AlertSettingsFragmentGenerated.builder()
                        .setScreen(38).build();
                break;
            case 39:
                 outputFragment = nl.talririx.controllers.fragments.settings.advanced.alerts.AlertSettingsFragmentGenerated.builder()
                         .setScreen(39).build();
                 break;
            case 40:
                outputFragment = nl.talririx.controllers.fragments.settings.advanced.alerts.AlertSettingsFragmentGenerated.builder()
                        .setScreen(40).build();
                break;
            // Catches every unhandled position. For example, 26, 30, 41 and -1 all return a new
            // SettingsHomeFragment.
            default:
                outputFragment = SettingsHomeFragment.newBuilder().build();
                break;
        }
        return outputFragment;
    }
}
