/*
 * Concrete night-mode fragment wired through AndroidAnnotations view injection. onCreate registers
 * this fragment with its own notifier, and onCreateView inflates the layout and keeps the root.
 * onViewCreated fires the notifier, so onViewChanged looks up the three views and calls
 * restoreScrollPosition before onResume reads them. onDestroyView nulls the root and the bound
 * views.
 */
package nl.talririx.controllers.fragments.settings.nightmode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import be.landeto.touringmobilis.R;

import nl.talririx.views.settings.SettingsNormalLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NightModeFragment extends BaseNightModeFragment implements HasViews, OnViewChangedListener {

    /**
     * Root of the inflated layout. internalFindViewById searches under it and returns null while
     * it is null.
     */
    private View rootView;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registers this fragment for view binding while the parent is created.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        // Putting back the previous notifier keeps later registrations from landing in this
        // fragment's injector.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        // The cast is unchecked, so a wrong T surfaces as a ClassCastException at the caller.
        return (T) rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one. Otherwise the night-mode layout is
        // inflated.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.new_settings_night_mode_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Once these fields are null, they are filled again only when a new view is created and
        // onViewChanged runs.
        nightModeScrollView = null;
        autoNightModeLayout = null;
        alwaysNightModeLayout = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the fields and wires the row listeners.
        injector.notifyViewChanged((HasViews) this);
    }

    public static NightModeFragmentBuilder createBuilder() {
        return new NightModeFragmentBuilder();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        nightModeScrollView = ((ScrollView) hasViews.internalFindViewById(R.id.scrollView));
        autoNightModeLayout = ((SettingsNormalLayout) hasViews.internalFindViewById(R.id.autoNightMode));
        alwaysNightModeLayout = ((SettingsNormalLayout) hasViews.internalFindViewById(R.id.alwaysEnableNightMode));
        restoreScrollPosition();
    }

}
