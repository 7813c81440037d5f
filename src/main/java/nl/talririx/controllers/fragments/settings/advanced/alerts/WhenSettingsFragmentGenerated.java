/*
 * Concrete WhenSettingsFragment that reads the screen argument, inflates fragment_settings_when
 * and binds scrollView and seconds by id. onCreate copies "mSettingScreen" into settingScreen
 * while this fragment's notifier is installed, so registering it as a listener lands on
 * viewNotifier. onCreateView inflates the layout unless the base class supplies a view.
 * onViewCreated notifies, which runs onViewChanged to bind both fields and then
 * restoreScrollPosition. onResume fills the options later and relies on seconds being bound by
 * then.
 */
package nl.talririx.controllers.fragments.settings.advanced.alerts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import be.landeto.touringmobilis.R;

import nl.talririx.views.settings.SettingsMultiCheckLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WhenSettingsFragmentGenerated
    extends WhenSettingsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private View rootView;

    public WhenSettingsFragmentGenerated() {
        super();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate so other components keep their
        // own registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle args_ = getArguments();
        if (args_ != null && args_.containsKey("mSettingScreen")) {
            // A missing argument leaves settingScreen at 0, for which onResume shows no options.
            settingScreen = args_.getInt("mSettingScreen");
        }
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed.
        if (rootView == null) {
            return null;
        }
        return ((T) rootView.findViewById(id));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_settings_when, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears the view references so the destroyed views are not held; they are rebound on the
        // next onViewCreated.
        rootView = null;
        scrollView = null;
        seconds = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(this);
    }

    public static WhenSettingsFragmentBuilder builder() {
        return new WhenSettingsFragmentBuilder();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        scrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        seconds = ((SettingsMultiCheckLayout) hasViews.internalFindViewById(R.id.seconds));
        // Runs only after both fields are assigned, since it uses scrollView.
        restoreScrollPosition();
    }

}
