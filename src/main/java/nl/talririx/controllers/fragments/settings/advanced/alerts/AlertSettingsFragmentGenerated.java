/*
 * Concrete AlertSettingsFragment that reads the screen argument, inflates
 * fragment_settings_signal, binds the view fields by id and clears them when the view is
 * destroyed. onCreate copies "mSettingScreen" into settingScreen and registers this fragment on
 * its own notifier. onCreateView then inflates the layout unless the base class already supplied a
 * view. onViewCreated runs the base logging and then notifies, which calls onViewChanged to look
 * up every view and finally restoreScrollPosition, so the listeners are wired only after all
 * fields are set.
 */
package nl.talririx.controllers.fragments.settings.advanced.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import be.landeto.touringmobilis.R;

import nl.talririx.views.settings.SettingsNormalLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlertSettingsFragmentGenerated
    extends AlertSettingsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private View rootView;

    public AlertSettingsFragmentGenerated() {
        super();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while super.onCreate runs so the registration lands on
        // viewNotifier, then restores the previous notifier for other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle args_ = getArguments();
        // Without the argument, settingScreen keeps its default of 11.
        if (args_ != null && args_.containsKey("mSettingScreen")) {
            settingScreen = args_.getInt("mSettingScreen");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup returns
        // null.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class takes precedence; the layout is inflated only when that
        // returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_settings_signal, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference once the view is gone; the next onViewCreated binds the new
        // views again.
        rootView = null;
        scrollView = null;
        signalWhenNearing = null;
        hideOnSignalContainer = null;
        when = null;
        soundEffectStart = null;
        soundEffectEnd = null;
        soundEffectTooFast = null;
        signalOnlyWhenTooFast = null;
        muteSpeedCam = null;
        passedSpeedCams = null;
        muteSpeedCamTypes = null;
        overviewMutedSpeedCams = null;
        muteTypesList = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The base call comes first, so the screen-view event is logged before views are bound and
        // listeners wired.
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(this);
    }

    public static AlertSettingsFragmentBuilder builder() {
        return new AlertSettingsFragmentBuilder();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        signalWhenNearing = ((SettingsNormalLayout) hasViews.internalFindViewById(R.id.signalWhenNearing));
        hideOnSignalContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.hideOnSignalContainer));
        when = ((SettingsNormalLayout) hasViews.internalFindViewById(R.id.when));
        soundEffectStart = ((SettingsNormalLayout) hasViews.internalFindViewById(R.id.soundEffectStart));
        soundEffectEnd = ((SettingsNormalLayout) hasViews.internalFindViewById(R.id.soundEffectEnd));
        soundEffectTooFast = ((SettingsNormalLayout) hasViews.internalFindViewById(R.id.soundEffectTooFast));
        signalOnlyWhenTooFast = ((SettingsNormalLayout) hasViews.internalFindViewById(R.id.signalOnlyWhenTooFast));
        muteSpeedCam = ((LinearLayout) hasViews.internalFindViewById(R.id.muteSpeedCam));
        passedSpeedCams = ((SettingsNormalLayout) hasViews.internalFindViewById(R.id.passedSpeedCams));
        muteSpeedCamTypes = ((SettingsNormalLayout) hasViews.internalFindViewById(R.id.muteSpeedCamTypes));
        overviewMutedSpeedCams = ((SettingsNormalLayout) hasViews.internalFindViewById(R.id.overviewMutedSpeedCams));
        muteTypesList = ((LinearLayout) hasViews.internalFindViewById(R.id.muteTypesList));
        // Called last because it dereferences every field assigned above.
        restoreScrollPosition();
    }

}
