/*
 * Concrete overlay settings screen that binds its widgets through the AndroidAnnotations
 * view-change notifier. onCreate registers this fragment as a listener on its own notifier.
 * onCreateView stores the root in contentView, and onViewCreated fires the notifier, which calls
 * onViewChanged to look up each widget through internalFindViewById. onDestroyView drops the root
 * and every bound widget, so nothing from the old view hierarchy is kept.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import be.landeto.touringmobilis.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import nl.talririx.views.settings.SettingsHeaderLayout;
import nl.talririx.views.settings.SettingsNormalLayout;

public final class OverlaySettingsFragment extends OverlayPermissionFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Register for view injection while the fragment is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // Registration goes to whichever notifier is currently installed, here this fragment's
        // own. Putting the previous notifier back afterward keeps later registrations elsewhere
        // from landing on this one.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root, so every lookup returns
        // null.
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent gets the first chance to supply the view; only a null result falls back to
        // inflating the overlay settings layout.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_settings_overlay, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Also nulls the inherited widget fields, so a destroyed view cannot be reached through
        // them until onViewChanged binds them again.
        contentView = null;
        scrollView7 = null;
        overlayRow = null;
        detailsLayout = null;
        headerLayout = null;
        radioAll = null;
        radioLimited = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, when contentView is already set, so the lookups in onViewChanged can
        // succeed.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static OverlaySettingsBuilder builder() {
        return new OverlaySettingsBuilder();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the id is absent from the layout, and each cast assumes the
        // widget type used in the layout.
        scrollView7 = (ScrollView) hasViews.internalFindViewById(R.id.scrollView);
        overlayRow = (SettingsNormalLayout) hasViews.internalFindViewById(R.id.show_switch);
        detailsLayout = (LinearLayout) hasViews.internalFindViewById(R.id.overlay_orientation_container);
        headerLayout = (SettingsHeaderLayout) hasViews.internalFindViewById(R.id.layout_orientation);
        radioAll = (AppCompatRadioButton) hasViews.internalFindViewById(R.id.overlay_start_vertical);
        radioLimited = (AppCompatRadioButton) hasViews.internalFindViewById(R.id.overlay_start_horizontal);
        // Called last so the inherited restore step sees the freshly bound widgets.
        restoreScrollPosition();
    }
}
