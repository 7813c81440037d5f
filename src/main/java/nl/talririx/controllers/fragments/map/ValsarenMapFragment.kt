/*
 * Shows the Valsaren map inside the app, with overlays, bus-driven updates and auto-hiding map
 * buttons. onStart subscribes four bus subscribers, each bound to this fragment, and hands every
 * subscription to locationTracker.track. onViewCreated binds the map views, registers overlays and
 * the tap listener and applies the current route before calling super. The companion gives this
 * package's listener and task classes static access to private state. tiltPending is raised
 * through onMapHidden and consumed by applyPendingTilt.
 */
package nl.talririx.controllers.fragments.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import be.landeto.touringmobilis.R
import com.valsaren.sdk.map.MapView
import nl.talririx.ViewIds
import nl.talririx.controllers.bottomsheets.reports.ReportDetailsSheet
import nl.talririx.fmcore.data.model.reports.BaseReport
import nl.talririx.fmcore.models.bus.DriveStateBuses
import nl.talririx.fmcore.views.map.MapFollowNorthButton
import nl.talririx.fmcore.views.map.MapFollowState
import nl.talririx.fmcore.views.map.MapFollowUserButton
import nl.talririx.fmcore.views.map.MapZoomButton
import nl.talririx.fmcore.views.map.ValsarenFragment
import nl.talririx.models.bus.NightmodeBusProvider
import nl.talririx.models.bus.RouteEventBusProvider
import nl.talririx.models.data.routes.parts.TalririxRoute
import nl.talririx.maps.layers.ContextCitsParkingLayer
import nl.talririx.maps.layers.ContextLbaLayer
import nl.talririx.services.route.RouteService
import nl.talririx.util.BuildFlavor
import nl.talririx.views.parking.Parking4411MapButton
import nl.talririx.views.parking.ParkingMapLayout
import org.jetbrains.anko.dip

class ValsarenMapFragment : ValsarenFragment() {
	/**
	 * One details sheet is reused for every report this fragment shows.
	 */
	private val bottomSheetController = ReportDetailsSheet()
	
	/**
	 * Both overlays are built on first access, which happens in onViewCreated, using the
	 * fragment's context at that moment.
	 */
	private val lbaOverlay by lazy {
		ContextLbaLayer.create(context)
	}
	
	private val parkingOverlay by lazy {
		ContextCitsParkingLayer.create(context)
	}
	
	private val mapStateListener = TapListener(this)
	
	// Set when a route starts; the next DRIVING state tilts the camera once.
	internal var tiltPending = false
	
	/**
	 * Only checks that mapView has been set, which happens in onViewCreated.
	 */
	private val mapReady: Boolean
		get() = mapView != null
	
	/**
	 * Read and cleared only through the companion's isParkingLoading and clearParkingLoading.
	 */
	private var parkingLoading = false
	
	
	override fun onStart() {
		super.onStart()
		locationTracker.track(NightmodeBusProvider.getNightmodeBus().subscribe(NightModeSubscriber(this)))
		locationTracker.track(RouteEventBusProvider.getAlternativeRoutesBus().subscribe(FasterRouteSubscriber(this)))
		locationTracker.track(RouteEventBusProvider.getRouteEventUpdatedBus().subscribe(EventSubscriber(this)))
		locationTracker.track(DriveStateBuses.getBusDriveStateChanged().subscribe(DrivingStateSubscriber(this)))
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_valsaren, container, false)
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Each lookup uses a non-null cast, so a view missing from fragment_valsaren throws here.
		mapView = this.view?.findViewById<View>(R.id.mapView) as MapView
		followUserButton = this.view?.findViewById<View>(R.id.followUserButton) as MapFollowUserButton
		zoomButton = this.view?.findViewById<View>(R.id.zoomButtons) as MapZoomButton
		followNorthButton = this.view?.findViewById<View>(R.id.followNorthButton) as MapFollowNorthButton
		
		// The LBA overlay is added before the parking overlay, so it comes first in reportList.
		reportList.add(lbaOverlay)
		
		// The parking overlay is registered only in the Cits and Talririx flavors; the LBA
		// overlay is always registered.
		if ( BuildFlavor.isCitsOrTalririx ) {
			reportList.add(parkingOverlay)
		}
		
		tapListeners.add(mapStateListener)
		
		val service = RouteService.getInstance(context)
		// The route state is applied before super.onViewCreated runs.
		updateRouteState(service.currentRoute)
		
		super.onViewCreated(view, savedInstanceState)
	}
	
	/**
	 * Following stops before the sheet opens, the sheet's height callback fits the camera to the
	 * report, and all pending handler callbacks and messages are dropped afterwards.
	 */
	override fun showReportDetails(report: BaseReport) {
		stopFollowing()
		ReportDetailsSheet.setReport(bottomSheetController, report)
		bottomSheetController.heightCallback = CameraFitAction(this,report)
		bottomSheetController.showFromContext(context)
		handler.removeCallbacksAndMessages(null)
	}
	
	private fun updateRouteState(route: TalririxRoute?) {
		// In the touring flavor, the follow button is raised by the value dip gives for 76 while
		// there is no route. It returns to 0 once a route exists.
		if ( BuildFlavor.isTouring() ) {
			// activity!! throws if the fragment has been detached from its activity.
			followUserButton?.translationY = if ( route == null ) {
				-1f * activity!!.dip(76).toFloat()
			} else {
				0f
			}
		}
		
		showRoute()
	}
	
	/**
	 * Each change cancels the previous hide task and schedules a fresh ButtonHideTask, since a
	 * cancelled TimerTask cannot be scheduled again. Changes at 0 s and 3 s mean the task runs at
	 * 8 s, so it fires only after 5 s without further changes.
	 */
	override fun onMapStateChanged() {
		hideTimer?.cancel()
		hideTimer = ButtonHideTask(this)
		timer.schedule(hideTimer, 5000)
	}
	
	// Tilts the camera once while following the bearing, if a tilt is still pending.
	internal fun applyPendingTilt() {
		// If any condition fails the tilt stays pending. Once all hold, the flag is cleared even
		// when the 55 degree animation at lastPosition throws, so a failed tilt is not retried.
		if (tiltPending && mapReady && followState == MapFollowState.FOLLOW_BEARING) {
			val map = mapView
			if (map != null) {
				try {
					map.cameraController?.animateCamera(createCameraPositionBuilder().setTargetLocation(lastPosition).setTilt(55f).build())
				} catch (ignored: Exception) {
					// camera animation failures are ignored
				}
			}
			tiltPending = false
		}
	}
	
	/**
	 * Hides parking in the parent MainMapFragment's parking layout. It does nothing when the
	 * parent is another type or the layout cannot be found.
	 */
	internal fun refreshParkingLayout() {
		val parent = parentFragment as? MainMapFragment
		if (parent != null) {
			val layout = parent.view?.findViewById<ParkingMapLayout>(ViewIds.parkingMapLayout)
			if (layout != null) {
				layout.hideParking()
				return
			}
		}
	}
	
	/**
	 * Marks the parking button in the parent's parking layout as active, under the same parent and
	 * layout conditions as refreshParkingLayout.
	 */
	internal fun activateParkingButton() {
		val parent = parentFragment as? MainMapFragment
		if (parent != null) {
			val layout = parent.view?.findViewById<ParkingMapLayout>(ViewIds.parkingMapLayout)
			if (layout != null) {
				layout.findViewById<Parking4411MapButton>(ViewIds.parkingMapButton).setActive(true)
				return
			}
		}
	}
	
	// Static entry points for the listener and task classes of this package.
	companion object {
		@JvmStatic fun getZoomButton(fragment: ValsarenMapFragment): MapZoomButton? = fragment.zoomButton
		@JvmStatic fun getFollowNorthButton(fragment: ValsarenMapFragment): MapFollowNorthButton? = fragment.followNorthButton
		@JvmStatic fun getMapView(fragment: ValsarenMapFragment): MapView? = fragment.mapView
		@JvmStatic fun isParkingLoading(fragment: ValsarenMapFragment): Boolean = fragment.parkingLoading
		@JvmStatic fun clearParkingLoading(fragment: ValsarenMapFragment) { fragment.parkingLoading = false }
		/**
		 * Maps onto refreshParkingLayout, which hides the parking layout.
		 */
		@JvmStatic fun collapseParkingLayout(fragment: ValsarenMapFragment) = fragment.refreshParkingLayout()
		@JvmStatic fun activateParkingButton(fragment: ValsarenMapFragment) = fragment.activateParkingButton()
		/**
		 * Tilts once only if a tilt is pending, the map is ready and the follow state is
		 * FOLLOW_BEARING.
		 */
		@JvmStatic fun applyFollowBearing(fragment: ValsarenMapFragment) = fragment.applyPendingTilt()
		/**
		 * Arms a single tilt for the next applyFollowBearing call.
		 */
		@JvmStatic fun onMapHidden(fragment: ValsarenMapFragment) { fragment.tiltPending = true }
		@JvmStatic fun onRouteUpdated(fragment: ValsarenMapFragment, route: TalririxRoute?) = fragment.updateRouteState(route)
		/**
		 * Sets the fragment's night mode and reloads the map scheme. Follow state is left
		 * unchanged.
		 */
		@JvmStatic fun setAutoFollow(fragment: ValsarenMapFragment, nightMode: Boolean) {
			fragment.nightMode = nightMode
			fragment.loadMapScheme()
		}
	}
}
