/*
 * Sets up the settings home screen once a subclass has bound the row views into the protected
 * fields. restoreScrollPosition hands the scroll view to the base class, shows rows depending on
 * build flavour, attaches one click listener per row and fills in the calendar summary. Each
 * listener is a small inner class that calls one private handler, and each handler passes its own
 * screen number to navigateToFragment. onResume refreshes the night mode summary from preferences
 * each time the screen returns.
 */
package nl.talririx.controllers.fragments.settings;

import android.view.View;
import android.widget.ScrollView;

import be.landeto.touringmobilis.R;

import java.util.Set;

import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.views.settings.SettingsNormalLayout;

public class SettingsScreenFragment extends BaseSettingsFragment {
    /**
     * Assumes scrollView2 and every row field are already bound, since each one is used without a
     * check.
     */
    protected final void  restoreScrollPosition() {
       // Copies the bound scroll view into the scrollView field the base class holds.
       this.scrollView =  scrollView2;
        SettingsScreenFragment view = this;
        // The static mode row is made visible only on touring builds, but its listener is attached
        // below on every build.
        if (BuildFlavor.isTouring()) {
            view.staticMode.setVisibility(View.VISIBLE);
        }
        {
            // The navigation row is wired on every flavour.
            view.navigation.setOnClickListener(new NavigationClick(view));
        }

        // The parking row is shown and made clickable only when both flavour checks pass.
        if (BuildFlavor.isTalririx() && BuildFlavor.isTouringOrTalririx()) {
            view.parking.setVisibility(View.VISIBLE);
           view.parking.setOnClickListener(new ParkingClick(view));
        }
        {
           view.soundChannel.setOnClickListener(new SoundChannelClick(view));
        }
        {
            view.nightMode.setOnClickListener(new NightModeClick(view));
        }
        {
            view.autoStart.setOnClickListener(new AutoStartClick(view));
        }
        BuildFlavor.isAnalyticsEnabled();
        // The calendar row is shown regardless of flavour.
        view.calendar.setVisibility(View.VISIBLE);
        view.calendar.setOnClickListener(new CalendarClick(view));
        // The linked calendar set; its size decides the summary text below.
        Set<String> data = AppPreferences.getStringSet(this.getContext(), AppPreferences.linkedCalendars);

        // A missing permission or an empty set both show "not linked".
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this.getContext(), "android.permission.READ_CALENDAR") == android.content.pm.PackageManager.PERMISSION_GRANTED && data.size() != 0) {

            // Example: one linked calendar gives the single-calendar text, while three give the
            // plural text formatted with 3.
            if (data.size() == 1) {
                view.calendar.setSecondaryText(this.getString(R.string.calendar_1_linked));
            } else {
                view.calendar.setSecondaryText(this.getString(R.string.calendar_multiple_linked, data.size()));
            }
        } else {
            view.calendar.setSecondaryText(this.getString(R.string.calendar_not_linked));
        }
        {
            view.advanced.setOnClickListener(new AdvancedClick(view));
        }

        {
            view.staticMode.setOnClickListener(new StaticModeClick(view));
        }

        // Logged each time this setup runs.
        AnalyticsKt.logEvent("settings - main - screen");

    }

    /**
     * Each handler below ignores the clicked view and passes a fixed screen number to
     * navigateToFragment, so the numbers must stay in step with what navigateToFragment resolves.
     */
    private void onNavigationClick(View view) {
        this.navigateToFragment(1);
    }

    private void onParkingClick(View view) {
        this.navigateToFragment(34);
    }

    private void onSoundChannelClick(View view) {
        this.navigateToFragment(0);
    }

    private void onNightModeClick(View view) {
        this.navigateToFragment(2);
    }

    private void onAutoStartClick(View view) {
        this.navigateToFragment(3);
    }

    private void onCalendarClick(View view) {
        this.navigateToFragment(36);
    }

    private void onAdvancedClick(View view) {
        this.navigateToFragment(6);
    }

    private void onStaticModeClick(View view) {
        this.navigateToFragment(35);
    }

    /**
     * Row views bound by a subclass before restoreScrollPosition runs; SettingsHomeFragment sets
     * them to null in onDestroyView.
     */
    protected ScrollView scrollView2;
    protected SettingsNormalLayout soundChannel;
    protected SettingsNormalLayout nightMode;
    protected SettingsNormalLayout autoStart;
    protected SettingsNormalLayout calendar;
    protected SettingsNormalLayout advanced;
    protected SettingsNormalLayout navigation;
    protected SettingsNormalLayout parking;
    protected SettingsNormalLayout staticMode;

    /**
     * Each listener class holds the fragment and forwards a click to one private handler, which
     * lets the handlers stay private.
     */
    private class AdvancedClick implements View.OnClickListener {
        AdvancedClick(SettingsScreenFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
           SettingsScreenFragment owner = this.owner;
            owner.onAdvancedClick(view);
        }

        private final SettingsScreenFragment owner;
    }

    private class CalendarClick implements View.OnClickListener {

        CalendarClick(SettingsScreenFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            SettingsScreenFragment fragment = this.owner;
            fragment.onCalendarClick(view);
        }

        private final SettingsScreenFragment owner;
    }

    private class NightModeClick implements View.OnClickListener {

        NightModeClick(SettingsScreenFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            SettingsScreenFragment fragment = this.owner;
            fragment.onNightModeClick(view);
        }

        private final SettingsScreenFragment owner;
    }

    private class ParkingClick implements View.OnClickListener {

        ParkingClick(SettingsScreenFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            SettingsScreenFragment fragment = this.owner;
            fragment.onParkingClick(view);
        }

        private final SettingsScreenFragment owner;
    }

    private class StaticModeClick implements View.OnClickListener {

        StaticModeClick(SettingsScreenFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            SettingsScreenFragment fragment = this.owner;
            fragment.onStaticModeClick(view);
        }

        private final SettingsScreenFragment owner;
    }

    private class AutoStartClick implements View.OnClickListener {

        AutoStartClick(SettingsScreenFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            SettingsScreenFragment fragment = this.owner;
            fragment.onAutoStartClick(view);
        }

        private final SettingsScreenFragment owner;
    }

    private class SoundChannelClick implements View.OnClickListener {

        SoundChannelClick(SettingsScreenFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            SettingsScreenFragment fragment = this.owner;
            fragment.onSoundChannelClick(view);
        }

        private final SettingsScreenFragment owner;
    }

    private class NavigationClick implements View.OnClickListener {

        NavigationClick(SettingsScreenFragment owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            SettingsScreenFragment fragment = this.owner;
            fragment.onNavigationClick(view);
        }

        private final SettingsScreenFragment owner;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so a change made on the night mode screen shows on return.
        boolean incarModeOn = AppPreferences.getBoolean(this.getContext(), AppPreferences.automaticNightmode);
        boolean incarDisplayOnForever = AppPreferences.getBoolean(this.getContext(), AppPreferences.nightmodeForceActive);
        // Automatic takes priority over the forced flag. If automatic is true, the automatic text
        // shows whatever the other flag is; automatic false with forced true shows on; both false
        // shows off.
        this.nightMode.setSecondaryText(this.getString(incarModeOn ? R.string.screen_settings_volume_automatic : (incarDisplayOnForever ? R.string.common_on : R.string.common_off)));
    }

    @Override
    public final String getTitle() {
        return this.getString(R.string.screen_settings_title);
    }
}
