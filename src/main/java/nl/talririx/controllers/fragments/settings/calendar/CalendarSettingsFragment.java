/*
 * Hosts one child fragment in R.id.fragmentContainer, chosen by whether READ_CALENDAR is granted:
 * the calendar overview when it is, otherwise the permission screen. The permission screen gets a
 * callback that calls showOverview, so a grant replaces it with the overview without recreating
 * this fragment. Because the choice is made in onViewCreated, the permission is checked again each
 * time this fragment's view is created.
 */
package nl.talririx.controllers.fragments.settings.calendar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import kotlin.Unit;

import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;

/**
 * Connect your calendar fragment.
 *
 * Provides the overview of connect calendars. When no permission is given, show an explanation.
 */
public final class CalendarSettingsFragment extends BaseSettingsFragment {
    @Override
    public String getTitle() {
        return getString(R.string.calendar);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_settings_calendar, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Using the child fragment manager ties the hosted screen to this fragment rather than to
        // the activity.
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();

        int hasPermission = ActivityCompat.checkSelfPermission(view.getContext(), Manifest.permission.READ_CALENDAR);
        // Any result other than granted leads to the explanation screen.
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            CalendarPermissionFragment calendarPermissionFragment = new CalendarPermissionFragment();

            // The callback keeps a reference to this fragment and runs from the permission result.
            calendarPermissionFragment.onPermissionAcceptedCallback = () -> {
                showOverview(CalendarSettingsFragment.this);
                return Unit.INSTANCE;
            };
            beginTransaction.replace(R.id.fragmentContainer, calendarPermissionFragment);
        } else {
            beginTransaction.replace(R.id.fragmentContainer, new CalendarOverviewFragment());
        }

        // commitAllowingStateLoss lets the commit go through even after state has been saved,
        // though the change may be lost if that state is later restored.
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Method to load the {@link CalendarOverviewFragment} fragment.
     *
     * @param calendarSettingsFragment [CalendarSettingsFragment] to show the overview
     */
    public static void showOverview(CalendarSettingsFragment calendarSettingsFragment) {
        // Replace, not add, so the permission screen is removed and only one child occupies the
        // container.
        calendarSettingsFragment.getChildFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, new CalendarOverviewFragment())
                .commitAllowingStateLoss();
    }

    /**
     * Maps a view id to the View found for it; it is cleared in onDestroyView, and findView
     * returns null while no view exists.
     */
    private HashMap viewCache;

    @Override
    public View findView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
