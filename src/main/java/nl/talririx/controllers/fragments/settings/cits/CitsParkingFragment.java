/*
 * Concrete VehicleSettingsFragment that inflates the parking settings layout and binds the
 * inherited vehicle view fields through AndroidAnnotations view-change callbacks. onCreate
 * registers this fragment with a private notifier, and onViewCreated fires it. onViewChanged then
 * assigns the seven view fields and calls restoreScrollPosition, which reads the vehicle
 * preferences into those views. onDestroyView resets every field to null.
 */
package nl.talririx.controllers.fragments.settings.cits;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.views.settings.SettingsEditTextLayout;
import nl.talririx.views.settings.SettingsNormalLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CitsParkingFragment extends VehicleSettingsFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Register for view binding callbacks only while this fragment is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // replaceNotifier returns the notifier that was current before. It is restored after
        // super.onCreate, so only this fragment's creation registers with this notifier.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // contentView is only set between onCreateView and onDestroyView, so lookups outside that
        // span return null.
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass supplies no view.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_settings_cits_parking, container, false);
        }
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference lets the destroyed hierarchy be collected. The fields are
        // assigned again on the next onViewChanged.
        contentView = null;
        mainView = null;
        vehicleTypeLayout = null;
        heightLayout = null;
        widthLayout = null;
        weightLayout = null;
        trailerSwitchLayout = null;
        trailerWeightLayout = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    public static CitsParkingFragmentBuilder builder() {
        return new CitsParkingFragmentBuilder();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        mainView = hasViews.internalFindViewById(R.id.main);
        vehicleTypeLayout = (SettingsNormalLayout) hasViews.internalFindViewById(R.id.vehicleType);
        heightLayout = (SettingsEditTextLayout) hasViews.internalFindViewById(R.id.vehicleHeight);
        widthLayout = (SettingsEditTextLayout) hasViews.internalFindViewById(R.id.vehicleWidth);
        weightLayout = (SettingsEditTextLayout) hasViews.internalFindViewById(R.id.vehicleWeight);
        trailerSwitchLayout = (SettingsNormalLayout) hasViews.internalFindViewById(R.id.switchTrailer);
        trailerWeightLayout = (SettingsEditTextLayout) hasViews.internalFindViewById(R.id.trailerWeight);
        // Must run after all the assignments above, because it dereferences every layout field
        // except mainView.
        restoreScrollPosition();
    }
}
