/*
 * Keeps the main screen's overlay views in step with the page the tab pager has just selected.
 * onPageSelected finds the fragment at the chosen position in the activity's tabsOrder and
 * compares it with the activity's reports, dashboard and map fragments. Those three checks set
 * which tab is selected, show or hide the driving-mode, full-screen signal and map alert views,
 * resume or pause the map fragment, and rebuild the driving-mode view's content. The chosen
 * position is then saved as the default main tab, and the two scroll callbacks do nothing.
 */
package nl.talririx.controllers.activities.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.util.AppPreferences;
import nl.talririx.views.ContextClickListener;
import nl.talririx.views.DrivingModeView;
import nl.talririx.views.FullScreenSignalView;
import nl.talririx.views.Parking4411DashboardView;
import nl.talririx.views.alerts.v2.map.MapAlertView;

public final class MainDrawerActivity$setUpMainTabs$pageChangedListener$1 implements ViewPager.OnPageChangeListener {
	/**
	 * Every view and fragment read or changed below is reached through this activity.
	 */
	final MainDrawerActivity activity;

	MainDrawerActivity$setUpMainTabs$pageChangedListener$1(final MainDrawerActivity mainDrawerActivity) {
		this.activity = mainDrawerActivity;
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(final int position) {
		this.activity.highlightCurrentTab();
		// position is used directly as an index into tabsOrder, so page order and tabsOrder must match.
		final BaseFragment baseFragment = this.activity.tabsOrder.get(position);
		final LinearLayout tabList = (LinearLayout)this.activity._$_findCachedViewById(ViewIds.tabList);
		// The comparison is null-safe equals. A fragment matching none of the three gives all
		// flags false: driving-mode visible with the dashboard layout, signal view gone, map
		// paused, alert hidden and no tab selected.
		final boolean isReportsTab = Intrinsics.areEqual(baseFragment, this.activity.reportsOverviewFragment);
		final DrivingModeView drivingModeView = (DrivingModeView)this.activity._$_findCachedViewById(ViewIds.drivingModeView);
		Intrinsics.checkExpressionValueIsNotNull(drivingModeView, "drivingModeView");
		int visibility;
		// On the reports list page the driving-mode view is GONE; on every other page it is
		// VISIBLE.
		if (isReportsTab) {
			visibility = View.GONE;
		}
		else {
			visibility = View.VISIBLE;
		}
		drivingModeView.setVisibility(visibility);
		tabList.setSelected(isReportsTab);
		final LinearLayout tabDirections = (LinearLayout)this.activity._$_findCachedViewById(ViewIds.tabDirections);
		final boolean isDashboardTab = Intrinsics.areEqual(baseFragment, this.activity.dashboardFragment);
		final FullScreenSignalView fullScreenSignalView = (FullScreenSignalView)this.activity._$_findCachedViewById(ViewIds.fullScreenSignalView);
		// The assignment both stores and tests the flag. On the dashboard, dismissed becomes false
		// and the view is VISIBLE; on any other page it becomes true and the view is GONE.
		if (!(fullScreenSignalView.dismissed = !isDashboardTab)) {
			visibility = View.VISIBLE;
		}
		else {
			visibility = View.GONE;
		}
		fullScreenSignalView.setVisibility(visibility);
		((Parking4411DashboardView)this.activity._$_findCachedViewById(ViewIds.parking4411DashboardView)).setMode(!isDashboardTab ? 8 : 0);
		tabDirections.setSelected(isDashboardTab);
		final LinearLayout tabMap = (LinearLayout)this.activity._$_findCachedViewById(ViewIds.tabMap);
		final boolean isMapTab = Intrinsics.areEqual(baseFragment, this.activity.mapFragment);
		// The map fragment's onResume and onPause are called here on every page change, so leaving
		// a non-map page for another non-map page pauses it again.
		if (isMapTab) {
			this.activity.mapFragment.onResume();
		}
		else {
			this.activity.mapFragment.onPause();
		}
		final DrivingModeView drivingModeView2 = (DrivingModeView)this.activity._$_findCachedViewById(ViewIds.drivingModeView);
		// Old children are cleared first because inflating with this view as root adds to it, so
		// skipping this would stack one more layout on each page change.
		drivingModeView2.removeAllViews();
		drivingModeView2.assistEnabled = isMapTab;
		if (isMapTab) {
			View.inflate(drivingModeView2.getContext(), R.layout.view_driving_mode_map, drivingModeView2);
		}
		else {
			View.inflate(drivingModeView2.getContext(), R.layout.view_driving_mode_dashboard, drivingModeView2);
		}
		drivingModeView2.attached = true;
		((ImageView)drivingModeView2.findViewById(R.id.assist)).setOnClickListener(new ContextClickListener(drivingModeView2));
		drivingModeView2.speedPresenter.notifyListeners();
		final MapAlertView mapAlertView = (MapAlertView)this.activity._$_findCachedViewById(ViewIds.mapAlertView);
		boolean hidden;
		if (!isMapTab) {
			hidden = true;
		}
		else {
			hidden = false;
		}
		// The alert is hidden off the map page, and updateAlert is called so the new flag takes
		// effect at once.
		mapAlertView.hidden = hidden;
		mapAlertView.updateAlert();
		tabMap.setSelected(isMapTab);
		// Saved on every selection, so the last page shown is the stored default.
		AppPreferences.setInt(this.activity, AppPreferences.defaultMainTab, Integer.valueOf(position));
	}
}
