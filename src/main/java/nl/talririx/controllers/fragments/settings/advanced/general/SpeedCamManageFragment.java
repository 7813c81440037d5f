/*
 * Settings screen that shows speed cameras on an embedded map, where the user can open one camera
 * to mute it or share it. restoreScrollPosition runs once views and mapManager are bound: it
 * registers the toolbar mute and share actions (hidden at first), adds the map fragment, limits
 * map gestures and registers this fragment for map and marker clicks. Tapping a camera marker
 * stores the report, shows the detail panel and the actions, and sets the mute icon. Tapping the
 * map elsewhere clears the report, hides the panel and actions and restores the camera.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.ActionMenuView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback;
import com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import nl.talririx.controllers.activities.settings.SettingsActivity;
import nl.talririx.controllers.activities.sharing.SharingActivity_;
import nl.talririx.controllers.fragments.base.map.GeneratedMapFragment;
import nl.talririx.controllers.fragments.base.map.MapFragment;
import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.controllers.fragments.share.ShareReportFragment;
import nl.talririx.extensions.ReportHelpersKt;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.state.LocationState;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.permission.PermissionRequester;
import nl.talririx.managers.details.ReportDetailsController;
import nl.talririx.managers.menu.ActionMenuHelper;
import nl.talririx.map.CameraState;
import nl.talririx.mapevents.MapController;
import nl.talririx.mapevents.ReportMarkerListener;
import nl.talririx.views.toast.ToastUtils;

/**
 * Fragment for speed cam management.
 */
public class SpeedCamManageFragment extends BaseSettingsFragment implements OnMapClickListener, OnMyLocationButtonClickListener, ReportMarkerListener {


	/**
	 * View fields are assigned and cleared by the injected subclass.
	 */
	protected TextView newButton;
	protected View shadow;
	protected LinearLayout newSpeedcam;
	protected LinearLayout detailHeader;
	protected LinearLayout detailFooter;
	public ActionMenuView toolbarActionRight;

	private MenuItem muteItem;
	private MenuItem shareItem;

	/**
	 * Set by the injected subclass in onCreate; not read in this class.
	 */
	public ActionMenuHelper settingsManager;

	/**
	 * Report detail panel controller, created by the injected subclass in onCreate before any view
	 * setup uses it.
	 */
	protected ReportDetailsController mapManager;

	/**
	 * Kept from onAttach so onDetach can reset the activity title.
	 */
	private Activity activity;

	//---------- Map stuff
	private final Object lock = new Object();

	MapController mapController;

	/**
	 * Built when the fragment is constructed, with my-location forced on, and added to
	 * mapContainer during setup.
	 */
	private MapFragment mapFragment = GeneratedMapFragment.builder().forceShowMyLocation(true).build();

	// Fragment life-cycle


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.setting_flitspaalbeheer, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsKt.logEvent("Flitspaalbeheer - start");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// Fragment override


	@Override
	public final String getTitle() {
		return getString(R.string.screen_settings_home_flitspaalbeheer_title);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// Replaces the activity title while this screen is attached; onDetach puts the general
		// settings title back.
		activity.setTitle(getString(R.string.screen_settings_home_flitspaalbeheer_title));
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity.setTitle(getString(R.string.screen_settings_title));
	}

	// Initialize the view


	protected final void restoreScrollPosition() {
		Map<Integer, Runnable> menu = new HashMap<>();
		// Menu ids mapped to actions and passed to the hosting SettingsActivity; the cast means
		// this fragment only works inside that activity.
		menu.put(R.id.dempen, () -> toggleMute());
		menu.put(R.id.shareMelding,() -> shareReport());
		((SettingsActivity) getActivity()).showDempenMenu(menu);
		muteItem = ((SettingsActivity) getActivity()).getRightMenu().findItem(R.id.dempen);
		// Both actions stay hidden until a camera marker is tapped, because they need a selected
		// report.
		muteItem.setVisible(false);
		shareItem = ((SettingsActivity) getActivity()).getRightMenu().findItem(R.id.shareMelding);
		shareItem.setVisible(false);
		// Camera state shows speed cameras and fits the bounds, with the built-in user location
		// turned off; showUserLocation draws its own marker instead.
		CameraState state = new CameraState();
		state.showUserLocation = false;
		state.showSpeedCams = true;
		state.fitBounds = true;

		mapFragment.setMapListener(state);
		getActivity().getSupportFragmentManager().beginTransaction().add(R.id.mapContainer, mapFragment).commit();

		mapController = mapFragment.mapHolder;

		mapController.hideMapToolbar();

		// All gestures are turned off first and then zoom and scroll are turned back on; in the
		// reverse order, the final call would turn them off again.
		mapController.setAllGesturesEnabled2(false);

		mapController.hideZoomControls();

		mapController.setZoomGesturesEnabled2(true);

		mapController.setScrollGesturesEnabled2(true);

		mapController.setCompassEnabled2(false);

		mapController.myLocationButtonListeners.remove(this);

		// GPS INSTELLEN
		Location loc = LocationState.getLocation();
		// With no known location the camera-fit layout listener is not added.
		if (loc != null) {
			LatLng pos = new LatLng(loc.getLatitude(), loc.getLongitude());

			newSpeedcam.getViewTreeObserver().addOnGlobalLayoutListener(new CameraFitListener(this, pos));
		}

		// The location captured above is used when the map loads, even if a newer fix arrives in
		// between.
		mapController.addMapLoadedCallback((OnMapLoadedCallback) () -> SpeedCamManageFragment.this.showUserLocation(loc));

		mapController.addMapClickListener(this);
		mapController.addReportClickListener(this);

		// The detail header and footer must be bound before any marker click calls showReport.
		mapManager.bindViews(detailHeader, detailFooter, mapController);
		mapManager.fadeAnimation = true;
		newButton.setOnClickListener(new OpenSpeedcamManagementListener(this));
	}

	private void showUserLocation(Location loc) {
		if (loc != null) {
			MarkerOptions m = new MarkerOptions().position(new LatLng(loc.getLatitude(), loc.getLongitude()))
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_position_low_zoom_level)).anchor(0.5f, 0.5f);
			mapController.addMarker(m);
		}

		if (mapFragment.getFollowUserButton() != null) {
			// Checks the current location again instead of the captured one, and hides the follow
			// button when there is none.
			if (LocationState.getLocation() == null) {
				mapFragment.getFollowUserButton().setVisibility(View.GONE);
			}
			// Moves the follow button up by the new-speedcam button's height; a height of 0 before
			// layout leaves it where it is.
			mapFragment.getFollowUserButton().setTranslationY(-newButton.getHeight());
		}
	}


	@Override
	public boolean onMyLocationButtonClick() {
		// Returning false lets the map run its default my-location behaviour.
		return false;
	}

	@Override
	public final void onReportMarkerClick(BaseReport report, Marker marker) {
		// Stored for shareReport; toggleMute reads the report from mapManager instead.
		this.report = report;
		if (muteItem != null) {
			muteItem.setVisible(true);
		}
		if (shareItem != null) {
			shareItem.setVisible(true);
		}
		shadow.setVisibility(View.GONE);
		mapManager.showReport(report, false);
		// restore button state
		if (report instanceof SpeedCam) {
			SpeedCam speedCam = (SpeedCam) report;
			Boolean muted = ReportHelpersKt.isSpeedCamMuted(speedCam, getContext());

			if (muteItem != null) {
				ImageView imageView = (ImageView) muteItem.getActionView().findViewById(R.id.imageView);
				// A null mute state is treated as not muted; then the icon depends on whether the
				// camera is reportable.
				if (muted == null || !muted) {
					if (SpeedCam.Companion.isSpeedCamReportable(getContext(), speedCam)) {
						imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_ontdempen));
					} else {
						imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_dempen));
					}
				} else {
					imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_ontdempen));
				}
			}
		}
	}
	@Override
	public void onMapClick(LatLng latLng) {
		// Clears the report before the isAdded check, so sharing is disabled even when the panel
		// cannot be hidden.
		report = null;
		if (muteItem != null) {
			muteItem.setVisible(false);
		}
		if (shareItem != null) {
			shareItem.setVisible(false);
		}
		if (isAdded() && mapManager != null) {
			shadow.setVisibility(View.VISIBLE);
			mapManager.hideReport();
			// After the panel hides, the next layout pass lets CameraRestoreListener restore the
			// map camera.
			newSpeedcam.getViewTreeObserver().addOnGlobalLayoutListener(new CameraRestoreListener(this));
			if (muteItem != null) {
				muteItem.setVisible(false);
			}
			if (shareItem != null) {
				shareItem.setVisible(false);
			}
		}
	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu) { }

	private BaseReport report;

	private void shareReport() {
		if (report != null) {
			// Write-storage permission is requested before sharing; when it is denied nothing
			// happens, and the lambda returns Unit as the Kotlin callback type needs.
			PermissionRequester.requestPermissions(getActivity(), new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, (permission, granted) -> {if (granted) {
				getContext().startActivity(SharingActivity_.intentBuilder(getContext()).sharingType(1).sharingData(ShareReportFragment.createArguments(report)).get());
			}
				return Unit.INSTANCE;
			});
		}
	}

	private void toggleMute() {
		SpeedCam report = null;
		// Only a SpeedCam in the detail panel can be toggled; for other report types the call does
		// nothing.
		if (mapManager.report instanceof SpeedCam) {
			report = (SpeedCam) mapManager.report;
		}
		if (report != null) {
			// The returned state has three cases: null, true or false, and each shows its own
			// toast and sets the icon to match.
			Boolean muted = ReportHelpersKt.toggleSpeedCamMuted(report, getContext());

			ImageView imageView = (ImageView) muteItem.getActionView().findViewById(R.id.imageView);
			if (muted == null) {
				// Altijd waarschuwen
				ToastUtils.showToast(getContext(), getContext().getString(R.string.speedcam_has_muted_type), Toast.LENGTH_SHORT);
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_ontdempen));
			} else if (muted) {
				ToastUtils.showToast(getContext(), getContext().getString(R.string.flitspaalbeheer_dempen_nietgewaarschuwd), Toast.LENGTH_SHORT);
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_ontdempen));
			} else {
				ToastUtils.showToast(getContext(), getContext().getString(R.string.flitspaalbeheer_dempen_gewaarschuwd), Toast.LENGTH_SHORT);
				imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_dempen));
			}

		}
	}

}
