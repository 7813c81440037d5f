/*
 * Builds the settings home screen and binds its rows through AndroidAnnotations view injection.
 * onCreate registers this fragment as a listener on its own notifier, and onCreateView keeps the
 * root view. onViewCreated then fires that notifier, so onViewChanged looks each row up from the
 * root and hands off to restoreScrollPosition in the parent class for wiring. onDestroyView drops
 * the root and every row reference, so lookups and fields stay null between views.
 */
package nl.talririx.controllers.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import be.landeto.touringmobilis.R;

import nl.talririx.views.settings.SettingsNormalLayout;

public final class SettingsHomeFragment extends SettingsScreenFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
       // Makes this fragment's notifier the current one and keeps the previous one, so the
       // registration below lands on viewInjector rather than on whichever notifier was active.
       org.androidannotations.api.view.OnViewChangedNotifier viewinjector = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener)this);
        super.onCreate(savedInstanceState);
        // Puts the previous notifier back after super.onCreate, leaving the shared notifier state
        // as it was found.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewinjector);
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        // Returns null before onCreateView or after onDestroyView, so onViewChanged would then
        // store null rows.
        return this.rootView == null ? null : (T)this.rootView.findViewById(i);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class takes priority; the layout is inflated only when super
        // returns null.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.new_settings_home_fragment, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view hierarchy be released; they are assigned again on the
        // next onViewChanged.
        this.rootView = null;
        this.scrollView2 = null;
        this.soundChannel = null;
        this.nightMode = null;
        this.autoStart = null;
        this.calendar = null;
        this.advanced = null;
        this.navigation = null;
        this.parking = null;
        this.staticMode = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged with this fragment as the finder, which works because rootView
        // was already set in onCreateView.
        this.viewInjector.notifyViewChanged(((org.androidannotations.api.view.HasViews)this));
    }

    public static SettingsHomeFragmentBuilder newBuilder() {
        return new SettingsHomeFragmentBuilder();
    }

    private View rootView;
    private final org.androidannotations.api.view.OnViewChangedNotifier viewInjector = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public final void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        scrollView2 = (ScrollView)finder.internalFindViewById(R.id.scrollView);
        soundChannel = (SettingsNormalLayout)finder.internalFindViewById(R.id.soundChannel);
        nightMode = (SettingsNormalLayout)finder.internalFindViewById(R.id.nightMode);
        autoStart = (SettingsNormalLayout)finder.internalFindViewById(R.id.autoStart);
        calendar = (SettingsNormalLayout)finder.internalFindViewById(R.id.calendar);
        advanced = (SettingsNormalLayout)finder.internalFindViewById(R.id.advanced);
        navigation = (SettingsNormalLayout)finder.internalFindViewById(R.id.navigation);
        parking = (SettingsNormalLayout)finder.internalFindViewById(R.id.parking);
        staticMode = (SettingsNormalLayout)finder.internalFindViewById(R.id.staticMode);
        // Runs only after every field above is assigned, because it calls methods on these rows.
        restoreScrollPosition();
    }
}
