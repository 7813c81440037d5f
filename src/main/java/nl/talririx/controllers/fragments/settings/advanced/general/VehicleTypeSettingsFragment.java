/*
 * Concrete vehicle type screen that binds its list and scroll view through the AndroidAnnotations
 * view-change notifier. The view is bound in onViewCreated via onViewChanged and released in
 * onDestroyView. Binding happens before the base class's onResume, which uses vehicleTypes.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import be.landeto.touringmobilis.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import nl.talririx.views.settings.SettingsMultiCheckLayout;

public final class VehicleTypeSettingsFragment extends VehicleTypeSettingsBase implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Register for view injection while the fragment is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // Registration goes to the notifier just installed, this fragment's own. Putting the
        // previous notifier back afterward keeps later registrations elsewhere from reaching this
        // one.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Lookups return null whenever no root view exists, before creation or after destruction.
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply the view; only a null result falls back to inflating the vehicle
        // type layout.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_settings_vehicle_type, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // Releases the inherited widget references along with the root until onViewChanged binds
        // them again.
        scrollView = null;
        vehicleTypes = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once contentView is set, so the widgets are bound before onResume
        // builds the list.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static VehicleTypeSettingsBuilder builder() {
        return new VehicleTypeSettingsBuilder();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        scrollView = (ScrollView) hasViews.internalFindViewById(R.id.scrollView);
        vehicleTypes = (SettingsMultiCheckLayout) hasViews.internalFindViewById(R.id.vehicleTypes);
        // Runs after binding, so setScrollView receives the newly found scroll view rather than
        // null.
        restoreScrollPosition();
    }
}
