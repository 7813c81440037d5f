/*
 * Shows one route option: its duration, its arrival time with distance, a check box bound to the
 * navigation-directions preference, and a start button. route must be set before the view is
 * created, since onViewCreated reads it and throws otherwise. Taps and check changes go through
 * small listener classes to buttonCallback and toggleCallback, which are read when they fire. The
 * check box is set from the preference before its listener is attached, both in onViewCreated and
 * in onResume, so syncing it does not fire toggleCallback.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import be.landeto.touringmobilis.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.fmcore.views.ProgressButton;
import nl.talririx.models.data.routes.parts.TalririxRoute;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class RouteItemFragment extends BaseFragment {
    private HashMap viewCache;
    /**
     * When true, onViewCreated starts the start button's progress right away.
     */
    private boolean showProgress;
    /**
     * Invoked by a start-button tap and by the runnable given to startProgress.
     */
    Function0<Unit> buttonCallback;
    /**
     * Invoked by either check-box listener on every state change.
     */
    Function0<Unit> toggleCallback;
    public TalririxRoute route;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");

        return layoutInflater.inflate(R.layout.view_route_item, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        NightmodeTextView nightmodeTextView = (NightmodeTextView) findView(ViewIds.totalTimeTv);

        Intrinsics.checkExpressionValueIsNotNull(nightmodeTextView, "totalTimeTv");
        TalririxRoute routePart2 = route;
        if (routePart2 == null) {
            // Each read of route repeats this check and throws
            // UninitializedPropertyAccessException when route is unset.
            Intrinsics.throwUninitializedPropertyAccessException("route");
        }
        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
        nightmodeTextView.setText(routePart2.formatDuration(context));


        NightmodeTextView nightmodeTextView2 = (NightmodeTextView) findView(ViewIds.arrivalAndDistanceTv);

        Intrinsics.checkExpressionValueIsNotNull(nightmodeTextView2, "arrivalAndDistanceTv");
        TalririxRoute routePart21 = route;
        if (routePart21 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("route");
        }
        // Builds the text "<arrival> - <n> km".
        StringBuilder append = new StringBuilder().append(routePart21.getArrivalTimeText()).append(" - ");
        TalririxRoute routePart22 = route;
        if (routePart22 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("route");
        }
        // The value is route.timestamp divided by 1000, shown as km. Below 1 it keeps one decimal
        // with an English decimal point, so 420 gives "0.4". From 1 up it is cut to a whole
        // number, so 12345 gives "12" and is not rounded.
        float f = ((float) routePart22.route.timestamp) / 1000.0f;
        String num;
        if (f < 1.0f) {
            Locale locale = Locale.ENGLISH;
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ENGLISH");
            num = String.format(locale, "%.1f", Arrays.copyOf(new Object[]{Float.valueOf(f)}, 1));
            Intrinsics.checkExpressionValueIsNotNull(num, "java.lang.String.format(locale, format, *args)");
        } else {
            num = String.valueOf((int) f);
        }
        nightmodeTextView2.setText(append.append(num).append(" km").toString());


        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) findView(ViewIds.directionsCheckBox);
        // The checked state is applied before the listener below is installed, so this initial
        // value does not invoke toggleCallback.
        if (appCompatCheckBox != null) {
            Boolean bool = AppPreferences.getBoolean(view.getContext(), AppPreferences.enableNavigationDirections);
            Intrinsics.checkExpressionValueIsNotNull(bool, "AppPreferences.getBoolea…LE_NAVIGATION_DIRECTIONS)");
            appCompatCheckBox.setChecked(bool.booleanValue());
        }

        AppCompatCheckBox appCompatCheckBox2 = (AppCompatCheckBox) findView(ViewIds.directionsCheckBox);
        if (appCompatCheckBox2 != null) {
            appCompatCheckBox2.setOnCheckedChangeListener(new DirectionsToggleListener(this));
        }

        LinearLayout linearLayout = (LinearLayout) findView(ViewIds.directionsLayout);
        if (linearLayout != null) {
            // A tap on the row is forwarded to the check box.
            linearLayout.setOnClickListener(new CheckboxRowClickListener(this));
        }

        ProgressButton progressButton = (ProgressButton) findView(ViewIds.startRouteButton);
        if (progressButton != null) {
            progressButton.setOnClickListener(new ButtonClickListener(this));
        }
        // startProgress receives a runnable that invokes buttonCallback.
        if (showProgress) {
            ProgressButton progressButton2 = (ProgressButton) findView(ViewIds.startRouteButton);
            if (progressButton2 != null) {
                progressButton2.startProgress(new ButtonReadyRunnable(this));
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The listener is removed first so that setChecked below, which fires change listeners,
        // does not invoke toggleCallback; a new listener is attached afterwards.
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) findView(ViewIds.directionsCheckBox);
        if (appCompatCheckBox != null) {
            appCompatCheckBox.setOnCheckedChangeListener(null);
        }

        AppCompatCheckBox appCompatCheckBox2 = (AppCompatCheckBox) findView(ViewIds.directionsCheckBox);
        if (appCompatCheckBox2 != null) {
            Boolean bool = AppPreferences.getBoolean(getContext(), AppPreferences.enableNavigationDirections);
            Intrinsics.checkExpressionValueIsNotNull(bool, "AppPreferences.getBoolea…LE_NAVIGATION_DIRECTIONS)");
            appCompatCheckBox2.setChecked(bool.booleanValue());
        }

        AppCompatCheckBox appCompatCheckBox3 = (AppCompatCheckBox) findView(ViewIds.directionsCheckBox);
        if (appCompatCheckBox3 != null) {
            appCompatCheckBox3.setOnCheckedChangeListener(new ResumeDirectionsToggleListener(this));
        }
    }

    /**
     * Stops the start button's progress; does nothing when the view is gone.
     */
    public final void resetProgress() {
        ProgressButton progressButton = (ProgressButton) findView(ViewIds.startRouteButton);
        if (progressButton != null) {
            progressButton.stopProgress();
        }
    }

    @Override
    public final View findView(int i) {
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
    public final String getTitle() {
        return "";
    }

    @Override
    public final void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
