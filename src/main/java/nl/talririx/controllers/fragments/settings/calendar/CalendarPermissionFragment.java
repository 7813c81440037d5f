/*
 * Explains why calendar access is needed and, when the connect view is tapped, asks the system for
 * READ_CALENDAR through PermissionRequester. The owner sets onPermissionAcceptedCallback
 * beforehand, and it runs only when the request reports the permission granted. Views come from a
 * cache keyed by view id, which is cleared when the view is destroyed.
 */
package nl.talririx.controllers.fragments.settings.calendar;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.permission.PermissionRequester;

/**
 * Permission fragment for the connect calendars.
 *
 * The app is asking for the Calendar permission. This fragment will explain why and button to click
 * and give the permission.
 */
public final class CalendarPermissionFragment extends BaseSettingsFragment {
    @Override
    public String getTitle() {
        return getString(R.string.calendar);
    }

    /**
     * CalendarSettingsFragment sets this to swap in the calendar overview. If it is left null, a
     * grant has no effect here.
     */
    public Function0<Unit> onPermissionAcceptedCallback;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_settings_calendar_permission, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((TextView) findView(ViewIds.connectCalendar)).setOnClickListener(clickedView -> {
            FragmentActivity activity = getActivity();
            // Without an attached activity the tap is ignored, and the analytics event is not
            // logged either.
            if (activity != null) {
                PermissionRequester.requestPermissions(activity, new String[]{Manifest.permission.READ_CALENDAR}, (permission, granted) -> {
                    // A refusal, or a missing callback, leaves this screen in place.
                    if (granted && onPermissionAcceptedCallback != null) {
                        onPermissionAcceptedCallback.invoke();
                    }
                    return Unit.INSTANCE;
                });
                // Logged as soon as the request is made, whether or not the permission is later
                // granted.
                AnalyticsKt.logEvent("Settings - connectCalendar - connectCalendarTapped");
                return;
            }
        });
    }

    /**
     * Maps a view id to the View found for it; its entries are dropped in onDestroyView.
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
