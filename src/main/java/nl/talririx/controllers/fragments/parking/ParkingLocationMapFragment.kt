/*
 * Shows parking locations on a child map fragment so the user can pick a zone, with a license
 * plate panel, a loading overlay and two tooltips laid over it. The lifecycle methods add the map
 * fragment and a map-loaded callback, subscribe to the real-time location bus and the
 * bus4411Update bus on resume, and end those subscriptions on pause. Markers and locations are
 * linked through two hash maps. Selecting a marker dims the old one, sets selectedLocation and
 * rebuilds the zone panel through ensureLicensePlate. The companion object reaches private state
 * through static functions that take the fragment, and views are looked up through a cache that
 * onDestroyView clears.
 */
package nl.talririx.controllers.fragments.parking

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.support.animation.DynamicAnimation
import android.support.animation.SpringAnimation
import android.support.animation.SpringForce
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import be.landeto.touringmobilis.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import rx.Subscription
import java.util.HashMap
import kotlin.jvm.internal.Ref
import nl.talririx.ViewIds
import nl.talririx.controllers.map.ParkingInfoWindowAdapter
import nl.talririx.controllers.dialogs.parking.ParkingErrorDialog
import nl.talririx.controllers.fragments.base.BaseFragment
import nl.talririx.controllers.fragments.base.map.GeneratedMapFragment
import nl.talririx.controllers.fragments.base.map.MapFragment
import nl.talririx.extensions.whenLaidOut
import nl.talririx.fmcore.service.location.LocationBuses
import nl.talririx.fmcore.util.DimensionUtils
import nl.talririx.fmcore.geohash.toLatLng
import nl.talririx.map.CameraState
import nl.talririx.models.types.AlternativeAvailability
import nl.talririx.services.parking.Parking4411Api
import nl.talririx.services.parking.Parking4411Service
import nl.talririx.services.parking.Parking4411Update
import nl.talririx.services.parking.bus4411Update
import nl.talririx.services.parking.model.common.Parking4411Location
import nl.talririx.services.parking.model.common.Parking4411Session
import nl.talririx.util.AppPreferences
import nl.talririx.licenseplate.LicensePlates
import nl.talririx.views.nightmode.NightmodeLinearLayout
import nl.talririx.views.nightmode.NightmodeProgressbar
import nl.talririx.views.nightmode.NightmodeTextView
import nl.talririx.views.tooltips.FloatingTooltipLayout
import nl.talririx.widget.state.RedrawResult

class ParkingLocationMapFragment : BaseFragment() {

    /**
     * showLoadingState sets this to true and handleRedrawResult always resets it to false. While
     * it is true, updateZoneTooltip hides the zoom-in tooltip.
     */
    @JvmField var isLoading = false
    // The parking map layer clears the map on its first load, then only when zoomed in without a selection.
    @JvmField var firstLoad = true
    /**
     * Decides the title that getTitle returns and whether the select-zone tooltip is forced
     * visible. selectMarker sets it by looking up markerLocations, and clearInvalidSession clears
     * it.
     */
    @JvmField var selectedLocation : Parking4411Location? = null
    /**
     * When this is null, moveCameraToUser subscribes to the real-time bus instead of moving the
     * camera at once.
     */
    @JvmField var currentLocation : Location? = null
    /**
     * Stays null until a zoom is known. While null, computeTooltipVisibility returns GONE and
     * clearInvalidSession hides the dimmed marker.
     */
    @JvmField var zoomLevel : Float? = null
    @JvmField var cameraTarget : LatLng? = null
    /**
     * When true, a missing selection no longer forces the select-zone tooltip to show, and
     * updateTooltipVisibility falls through to its one-time preference check.
     */
    var tooltipSuppressed = false

    /**
     * Read in onCreate from the arguments key "parking_nearest_location"; stays null when there
     * are no arguments.
     */
    private var nearestLocation : Parking4411Location? = null
    /**
     * The highlighted marker at alpha 1. When another marker is selected or the session becomes
     * invalid, this one is dimmed to 0.3.
     */
    private var selectedMarker : Marker? = null
    /**
     * Assigned in onViewCreated, so getCurrentView throws if it is called before the view exists.
     */
    private lateinit var currentView : View
    private var gpsMarker : Marker? = null

    /**
     * Written only through setActiveSession.
     */
    private var activeSession : Parking4411Session? = null
    /**
     * Guards attachMapFragment and removeMapFragment so the map listener is set or cleared only
     * once. onPause resets it, so the listener is attached again after resume.
     */
    private var fragmentAttached : Boolean = false
    /**
     * startBusUpdates sets this to true and clearDataLoading clears it. While it is true,
     * handleRedrawResult and refreshSelection leave the loading overlay visible.
     */
    private var dataLoading : Boolean = false
    private var mapLoadedCallback : GoogleMap.OnMapLoadedCallback? = null
    /**
     * Handed to the zone fragment as licensePlateState in bindZoneFragment. ensureLicensePlate
     * changes it to SELECTED when it finds a stored plate that is not empty.
     */
    private var availability : AlternativeAvailability = AlternativeAvailability.NONE_AVAILABLE
    /**
     * When false, updateZoneTooltip always hides the zoom-in tooltip.
     */
    private var tooltipEnabled : Boolean = true
    /**
     * onViewCreated sets this back to true, and disableMarkers clears it.
     */
    private var markersEnabled : Boolean = true
    /**
     * onViewCreated sets this back to true, and clearCameraFollowing clears it.
     */
    private var cameraFollowing : Boolean = true
    var mapVisible : Boolean = true

    /**
     * Null means no active-session subscription exists. onResume and startBusUpdates subscribe
     * only when it is null, and onPause unsubscribes and sets it back to null.
     */
    private var busSubscription : Subscription? = null
    /**
     * Kept so that onPause can remove this subscription from the subscription manager.
     */
    private var realTimeSubscription : Subscription? = null

    /**
     * Inverse of locationMarkers; clearMap always empties both together. selectMarker maps a
     * marker to its location, and refreshSelection maps a location to its marker.
     */
    @JvmField val markerLocations: HashMap<Marker, Parking4411Location> = HashMap()
    @JvmField val locationMarkers : HashMap<Parking4411Location, Marker> = HashMap()

    /**
     * Built once per fragment instance with its buttons hidden, so it outlives each view;
     * onViewCreated adds it only when it is not already added.
     */
    private val mapFragment : MapFragment = GeneratedMapFragment.builder().hideButtons().build()

    private val licensePlateFragment : ParkingZoneLicensePlateFragment = ParkingZoneLicensePlateFragment()

    /**
     * Given to the zone fragment as its sessionListener by bindZoneFragment.
     */
    private val zoneSelectionListener: ParkingSessionListener = SessionResultHandler(this)

    /**
     * With a zone selected, the title is the parking action text; with none, it is the select-zone
     * text.
     */
    override fun getTitle(): String {

        if (selectedLocation != null) {
            val title = getString(R.string.common_parking_action)
            if (title != null) {
                return title
            }
        }
        return getString(R.string.parking_4411_select_zone_title)
    }

    /**
     * Does nothing while the fragment has no activity.
     */
    private fun updateActionBarTitle() {
        activity?.title = getTitle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            this.nearestLocation = it.getParcelable("parking_nearest_location")
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_parking_location_map, container, false)
    }

    /**
     * The flags are reset here because the fragment instance can outlive its view and keep stale
     * values from the previous view.
     */
    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {

        currentView = view
        markersEnabled = true
        cameraFollowing = true
        mapVisible = true

        val context = view.context

        // Without this guard, a recreated view would add the same child fragment a second time.
        if (!mapFragment.isAdded) {
            this.childFragmentManager
                    .beginTransaction()
                    .add(R.id.parkingMapFragmentContainer, mapFragment)
                    .commit()
        }

        val mapHolder = mapFragment.mapHolder
        mapHolder.setInfoWindowAdapter(ParkingInfoWindowAdapter(context))

        val zoneSelectionLayout = findView(ViewIds.parkingZoneLicenseViewLayout) as NightmodeLinearLayout
        zoneSelectionLayout.setOnTouchListener(NoTouchListener.INSTANCE)

        // The callback is kept in a field and is registered only while the fragment is added.
        if (isAdded) {
            mapLoadedCallback = MapLoadedListener(mapHolder, this)
            mapHolder.addMapLoadedCallback(mapLoadedCallback!!)
        }
    }

    override fun onResume() {
        super.onResume()

        updateActionBarTitle()
        // Rebuilds the zone panel through ensureLicensePlate without passing a previous location.
        setSelectedLocation(null)

        if (mapFragment.isAdded) {
            mapFragment.mapHolder.addMarkerClickListener(markerClickListener)
        }

        realTimeSubscription = addSubscription(LocationBuses.getRealTimeBus().subscribe(CurrentLocationAction<Location>(this)))
        // onPause ends the bus subscription; once the map has loaded, it is made again here.
        if (busSubscription == null && mapFragment.mapHolder.map != null) {
            busSubscription = bus4411Update.subscribe(ActiveSessionAction<Parking4411Update>(this))
        }
    }

    /**
     * Ends the managed subscriptions first, then the real-time one, then the bus subscription. The
     * bus subscription is set back to null so that onResume can make it again, and
     * fragmentAttached is reset so that attachMapFragment installs the listener anew.
     */
    override fun onPause() {
        subscriptionManager.unsubscribeAll()

        if (realTimeSubscription != null) {
            this.removeSubscription(realTimeSubscription as Subscription)
        }

        busSubscription?.unsubscribe()
        busSubscription = null
        fragmentAttached = false

        childFragmentManager.beginTransaction().remove(licensePlateFragment)
        super.onPause()
    }

    /**
     * gpsMarker is dropped so that placeGpsMarker creates a fresh marker on the next view. The
     * camera listeners that configureMap added are removed here. The view cache is cleared last,
     * so findView cannot return views from the destroyed layout.
     */
    override fun onDestroyView() {
        gpsMarker = null

        val mapHolder = mapFragment.mapHolder
        mapHolder.disableMapClicks()
        mapHolder.enableMarkerClicks()
        mapHolder.removeCameraMoveListener(cameraMoveListener)
        mapHolder.removeCameraIdleListener(cameraIdleListener)

        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Shows the overlay with the loading text and spinner and hides the no-location text.
     * handleRedrawResult later undoes this.
     */
    fun showLoadingState() {

        isLoading = true

        (findView(ViewIds.parkingOverlayLoader) as NightmodeLinearLayout?)?.visibility = View.VISIBLE
        (findView(ViewIds.parkingOverlayLoaderText) as NightmodeTextView?)?.text = getString(R.string.common_busy_with_loading)

        (findView(ViewIds.parkingOverlayNoLocationText) as TextView?)?.visibility = View.GONE
        (findView(ViewIds.parkingOverlayProgressbar) as NightmodeProgressbar?)?.visibility = View.VISIBLE
    }

    /**
     * Maps each redraw outcome to a UI update. SUCCESS refreshes the selection and may subscribe
     * to live parking updates, while REDRAW only refreshes the tooltip. Every branch ends by
     * clearing isLoading and updating the zoom tooltip.
     */
    fun handleRedrawResult(state: RedrawResult) {

        when (state) {
            RedrawResult.SUCCESS -> refreshSelection(true)
            RedrawResult.REDRAW -> refreshSelection(false)
            // With a selected zone, this hides the overlay and places a marker for that zone,
            // which also moves the camera toward the user. Without one, the overlay stays and
            // switches to the no-location message with the spinner hidden.
            RedrawResult.NO_USER_LOCATION -> {
                val location = selectedLocation
                if (location != null) {
                    (findView(ViewIds.parkingOverlayLoader) as NightmodeLinearLayout?)?.visibility = View.GONE
                    addLocationMarker(location)
                } else {
                    (findView(ViewIds.parkingOverlayLoaderText) as NightmodeTextView?)?.text = getString(R.string.route_no_location)
                    (findView(ViewIds.parkingOverlayProgressbar) as NightmodeProgressbar?)?.visibility = View.GONE
                    (findView(ViewIds.parkingOverlayNoLocationText) as TextView?)?.visibility = View.VISIBLE
                }
            }
            // The error dialog is shown only while the fragment still has a context.
            RedrawResult.FAIL -> {
                val context = context

                if (context != null) {
                    ParkingErrorDialog(context,
                            R.string.unfortunately_common,
                            R.string.parking_4411_error_load_parking_data,
                            false,
                            null,
                            CancelDialogAction(context, this) as (ParkingErrorDialog) -> Unit).show()
                }
            }
            else -> {
                // Any other result only hides the overlay, and only when no bus data is loading.
                if (!dataLoading) {
                    (findView(ViewIds.parkingOverlayLoader) as NightmodeLinearLayout?)?.visibility = View.GONE
                }
            }
        }

        isLoading = false
        updateZoneTooltip()
    }

    /**
     * If the selected zone already has a marker, that marker is selected again and nothing else
     * runs. Otherwise withLiveData chooses between subscribing to parking updates and only
     * updating the tooltip.
     */
    private fun refreshSelection(withLiveData: Boolean) {

        if (!dataLoading) {
            (findView(ViewIds.parkingOverlayLoader) as NightmodeLinearLayout?)?.visibility = View.GONE
        }

        val selected = selectedLocation
        if (selected != null) {
            val marker = locationMarkers[selected]
            if (marker != null) {
                selectMarker(marker)
                return
            }
        }

        if (withLiveData) {
            subscribeBus4411Updates()
        } else {
            updateTooltipVisibility()
        }
    }

    /**
     * The action is built before its subscription exists, so it gets an ObjectRef instead. The
     * element is filled in only after subscribe and addSubscription return, and it is null until
     * then.
     */
    private fun subscribeBus4411Updates() {

        val subscription = Ref.ObjectRef<Subscription?>()
        val update = bus4411Update.subscribe(ParkingUpdateAction<Parking4411Update>(this, subscription))
        subscription.element = addSubscription(update)
    }

    /**
     * Moves the camera at once when a location is known. Otherwise it uses the same ObjectRef
     * pattern to wait for the next real-time location.
     */
    fun moveCameraToUser() {

        val location = currentLocation
        if (location != null) {
            moveCameraTo(location)
            return
        }

        val subscription = Ref.ObjectRef<Subscription?>()
        val update = LocationBuses.getRealTimeBus().subscribe(LocationUpdateAction<Location>(this, subscription))
        subscription.element = addSubscription(update)
    }

    /**
     * Hands the move to whenLaidOut with a MoveCameraAction. Nothing happens when the fragment has
     * no view.
     */
    private fun moveCameraTo(location: Location) {

        val rootView = view

        if (rootView != null) {
            rootView.whenLaidOut(MoveCameraAction(this, location))
        }
    }

    /**
     * The previous selectedLocation is captured before it is overwritten and is then passed to
     * setSelectedLocation. A marker missing from markerLocations leaves selectedLocation null.
     */
    private fun selectMarker(marker: Marker) {

        // When the same marker is selected again, it is first dimmed here and then restored to
        // alpha 1 below.
        selectedMarker?.alpha = 0.3f
        selectedMarker = marker

        marker.alpha = 1f
        marker.isVisible = true
        marker.showInfoWindow()

        val previous = selectedLocation
        selectedLocation = markerLocations[marker]

        setSelectedLocation(previous)
        updateTooltipVisibility()
        updateZoneTooltip()
    }

    /**
     * Does not assign selectedLocation itself; the location is only passed to
     * ParkingZoneLayoutAction, which runs once a license plate is known. Does nothing without a
     * context.
     */
    private fun setSelectedLocation(location: Parking4411Location?) {

        val context = context

        if (context != null) {
            ensureLicensePlate(context, ParkingZoneLayoutAction(this, location))
        }
    }

    /**
     * A stored plate runs the action at once; an empty plate still runs it but leaves availability
     * unchanged. With no stored plate, the action is handed to LicensePlateSelector and the plates
     * are fetched through Parking4411Api.
     */
    private fun ensureLicensePlate(context: Context, action: () -> Unit) {

        val licensePlate = LicensePlates.loadLicensePlate(context)

        if (licensePlate != null) {

            if (licensePlate.isNotEmpty()) {
                availability = AlternativeAvailability.SELECTED
            }

            action()

            return
        }

        Parking4411Api.getLicensePlatesForCustomer(context, callback = LicensePlateSelector(this, context, action))
    }

    // Drops the marker lookups and the selected marker; the parking map layer draws the markers again.
    fun clearMap() {
        selectedMarker?.remove()
        selectedMarker = null
        markerLocations.clear()
        locationMarkers.clear()
    }

    /**
     * The marker is not put into markerLocations or locationMarkers, so only selectedMarker refers
     * to it. Adding it also moves the camera toward the user.
     */
    private fun addLocationMarker(location: Parking4411Location) {

        val markerOptions = MarkerOptions()
        markerOptions.position(location.toLatLng())
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_parking))
        markerOptions.title(location.b2c_code)
        markerOptions.snippet(location.description)
        markerOptions.anchor(0.5f, 0.5f)
        markerOptions.zIndex(1f)

        val map = mapFragment.mapHolder
        val marker = map?.addMarker(markerOptions)
        marker?.showInfoWindow()

        selectedMarker = marker
        moveCameraToUser()
    }

    /**
     * With no selection and no suppression, the select-zone tooltip is shown. Otherwise it is
     * shown once, the first time the parkingTooltipShown preference is false, and that call sets
     * the preference so later calls hide it.
     */
    private fun updateTooltipVisibility() {

        if (!isAdded) {
            return
        }

        if (selectedLocation == null && !tooltipSuppressed) {
            (findView(ViewIds.parkingSelectZoneTooltip) as FloatingTooltipLayout?)?.visibility = View.VISIBLE
            return
        }

        if (!AppPreferences.getBoolean(context, AppPreferences.parkingTooltipShown)) {
            (findView(ViewIds.parkingSelectZoneTooltip) as FloatingTooltipLayout?)?.visibility = View.VISIBLE
            AppPreferences.setBoolean(context, AppPreferences.parkingTooltipShown, true)
        } else {
            (findView(ViewIds.parkingSelectZoneTooltip) as FloatingTooltipLayout?)?.visibility = View.GONE
        }
    }

    fun setAvailability(availability: AlternativeAvailability) {
        this.availability = availability
    }

    /**
     * The zoom-in tooltip is hidden while tooltips are disabled or loading is in progress;
     * otherwise its visibility comes from the zoom level.
     */
    fun updateZoneTooltip() {

        if (!isAdded) {
            return
        }

        (findView(ViewIds.parkingZoomInTooltip) as FloatingTooltipLayout?)?.visibility = if (tooltipEnabled && !isLoading) {
            computeTooltipVisibility()
        } else {
            View.GONE
        }
    }

    /**
     * Uses a strict threshold: zoom 10 shows the tooltip, while 11.5 and 12 hide it.
     */
    private fun computeTooltipVisibility(): Int {
        val zoom = zoomLevel ?: return View.GONE
        return if (zoom < 11.5f) View.VISIBLE else View.GONE
    }

    /**
     * Springs the view's translationY to its height when show is true, or to its height minus
     * TOOLTIP_OFFSET_DP otherwise. The set and show flags are also passed to ZoneCodeUpdater,
     * which runs when the animation ends.
     */
    private fun animateView(view: View, set: Boolean, show: Boolean) {

        val transition = SpringAnimation(view, DynamicAnimation.TRANSLATION_Y)
        transition.addEndListener(ZoneCodeUpdater(view, this, set, view, show))

        val spring = SpringForce()
        spring.b()
        spring.a()

        transition.setSpring(spring)

        if (show) {
            transition.animateToFinalPosition(view.height.toFloat())
        } else {
            transition.animateToFinalPosition(view.height.toFloat() - TOOLTIP_OFFSET_DP)
        }
    }

    //------------------------------------------------------------//

    private val mapClickListener: GoogleMap.OnMapClickListener = MapClickListener(this)
    /**
     * Each listener is created once per fragment instance, so the same objects that configureMap
     * adds are the ones that onDestroyView removes.
     */
    private val markerClickListener: GoogleMap.OnMarkerClickListener = MarkerClickListener(this)
    private val cameraMoveListener: GoogleMap.OnCameraMoveListener = CameraMoveListener(this)
    private val cameraIdleListener: GoogleMap.OnCameraIdleListener = CameraIdleListener(this)

    companion object {

        // Holds 60dp already converted to pixels, computed once when the companion is initialized.
        private val TOOLTIP_OFFSET_DP = DimensionUtils.dpToPx(60)

        // Does nothing when a bus subscription already exists. Otherwise it shows the overlay and
        // sets dataLoading so that redraw results keep the overlay up. The overlay cast is
        // non-null, so the view must exist.
        @JvmStatic
        fun startBusUpdates(fragment: ParkingLocationMapFragment) {

            if (fragment.busSubscription == null) {
                (fragment.findView(ViewIds.parkingOverlayLoader) as NightmodeLinearLayout).visibility = View.VISIBLE
                fragment.dataLoading = true
                fragment.busSubscription = bus4411Update.subscribe(ActiveSessionAction<Parking4411Update>(fragment))
            }
        }

        // Installs a CameraState with fit-bounds disabled and linked to this fragment as the map
        // listener. It does this once until removeMapFragment or onPause resets the flag.
        @JvmStatic
        fun attachMapFragment(fragment: ParkingLocationMapFragment) {

            if (!fragment.fragmentAttached) {
                val map = fragment.mapFragment
                val panning = CameraState()
                panning.disableFitBounds()
                panning.setParkingFragment(fragment)
                map.setMapListener(panning)
                fragment.fragmentAttached = true
            }
        }

        @JvmStatic
        fun removeMapFragment(fragment: ParkingLocationMapFragment) {

            if (fragment.fragmentAttached) {
                fragment.mapFragment.clearMapListener()
                fragment.fragmentAttached = false
            }
        }

        // Skipped when there is no map holder. It hides the compass and zoom controls, enables all
        // gestures and registers the marker, camera-move, camera-idle and map-click listeners.
        @JvmStatic
        fun configureMap(fragment: ParkingLocationMapFragment) {

            val mapHolder = fragment.mapFragment.mapHolder
            if (mapHolder != null) {
                mapHolder.setCompassEnabled2(false)
                mapHolder.hideZoomControls()
                mapHolder.setAllGesturesEnabled2(true)
                mapHolder.addMarkerClickListener(fragment.markerClickListener)
                mapHolder.addCameraMoveListener(fragment.cameraMoveListener)
                mapHolder.addCameraIdleListener(fragment.cameraIdleListener)
                mapHolder.addMapClickListener(fragment.mapClickListener)
            }
        }

        // Acts only when the service reports no active parking session. The old marker is dimmed
        // and stays visible only when the zoom is known and above 16.5: 17 keeps it, while 16.5 or
        // null hides it.
        @JvmStatic
        fun clearInvalidSession(fragment: ParkingLocationMapFragment) {

            val appContext = fragment.context

            if (appContext != null) {

                if (Parking4411Service.getInstance(appContext).activeParkingSession == null) {

                    fragment.selectedLocation = null
                    fragment.setSelectedLocation(null)
                    val selected = fragment.selectedMarker

                    if (selected != null) {
                        selected.alpha = 0.3f
                        val level = fragment.zoomLevel
                        selected.isVisible = level != null && level.compareTo(16.5f) == 1
                    }

                    fragment.selectedMarker = null
                    fragment.updateZoneTooltip()
                }
            }
        }

        // A view that was not visible starts one full height lower and slides up to translation 0.
        // A view that is already visible animates from its current offset.
        @JvmStatic
        fun showViewAnimated(fragment: ParkingLocationMapFragment, view: View) {

            val visibility = view.visibility

            if (visibility != View.VISIBLE) {
                view.translationY = view.height.toFloat()
            }

            view.visibility = View.VISIBLE

            val transition = SpringAnimation(view, DynamicAnimation.TRANSLATION_Y)
            val spring = SpringForce()
            spring.b()
            spring.a()
            transition.setSpring(spring)
            transition.addEndListener(SlideInEndListener(fragment, view))
            transition.animateToFinalPosition(0f)
        }

        @JvmStatic
        fun animateViewOut(fragment: ParkingLocationMapFragment, view: View) {
            // set is true and show is false, so the view springs to its height minus the offset.
            fragment.animateView(view, true, false)
        }

        @JvmStatic
        fun animateViewIn(fragment: ParkingLocationMapFragment, view: View) {
            // set is false and show is true, so the view springs to its full height.
            fragment.animateView(view, false, true)
        }

        // The padding is the layout height minus the panel's top and translationY. For example, a
        // height of 1000 with top 800 and translation 50 gives 150, passed as the last value to
        // putPadding. The panel cast is non-null, so it must exist.
        @JvmStatic
        fun updateMapPadding(fragment: ParkingLocationMapFragment) {

            val map = fragment.mapFragment.mapHolder
            val zoneLayout = fragment.findView(ViewIds.parkingLocationMapLayout) as RelativeLayout?

            if (zoneLayout != null) {

                val padding =
                        zoneLayout.height - ((fragment.findView(ViewIds.parkingZoneLicenseViewLayout) as NightmodeLinearLayout).top
                                + (fragment.findView(ViewIds.parkingZoneLicenseViewLayout) as NightmodeLinearLayout).translationY.toInt())

                map.putPadding("padding", 0, 0, padding)
            }
        }

        @JvmStatic
        fun updateTitle(fragment: ParkingLocationMapFragment) {
            fragment.updateActionBarTitle()
        }

        @JvmStatic
        fun getGpsMarker(fragment: ParkingLocationMapFragment): Marker? {
            return fragment.gpsMarker
        }

        // Reuses and moves the existing GPS marker when there is one. Otherwise it creates one,
        // which happens again after onDestroyView has dropped it.
        @JvmStatic
        fun placeGpsMarker(fragment: ParkingLocationMapFragment, location: Location) {

            val marker = fragment.gpsMarker
            if (marker != null) {
                marker.position = location.toLatLng()
                marker.isVisible = true
            } else {
                fragment.gpsMarker = fragment.mapFragment.mapHolder.addMarker(MarkerOptions()
                        .position(location.toLatLng())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_position_low_zoom_level))
                        .anchor(0.5f, 0.5f))
            }
        }

        @JvmStatic
        fun updateTooltip(fragment: ParkingLocationMapFragment) {
            fragment.updateTooltipVisibility()
        }

        @JvmStatic
        fun disableMarkers(fragment: ParkingLocationMapFragment) {
            fragment.markersEnabled = false
        }

        @JvmStatic
        fun getZoneFragment(fragment: ParkingLocationMapFragment): ParkingZoneLicensePlateFragment {
            return fragment.licensePlateFragment
        }

        // Rebuilds the zone panel but leaves selectedLocation unchanged.
        @JvmStatic
        fun clearSelection(fragment: ParkingLocationMapFragment) {
            fragment.setSelectedLocation(null)
        }

        // Copies the selection, availability and session listener into the zone fragment. Its zone
        // code text is set only when that view exists, and a null selection sets the text to null.
        @JvmStatic
        fun bindZoneFragment(fragment: ParkingLocationMapFragment) {
            val zoneSelectionFragment = fragment.licensePlateFragment
            zoneSelectionFragment.selectedLocation = fragment.selectedLocation
            zoneSelectionFragment.licensePlateState = fragment.availability
            zoneSelectionFragment.sessionListener = fragment.zoneSelectionListener
            val zoneSelectionCode = zoneSelectionFragment.findView(ViewIds.parkingZoneCodeText) as NightmodeTextView?

            if (zoneSelectionCode != null) {
                val selected = zoneSelectionFragment.selectedLocation
                zoneSelectionCode.text = selected?.zone_code
            }
        }

        @JvmStatic
        fun addLocationMarkerFor(fragment: ParkingLocationMapFragment, location: Parking4411Location) {
            fragment.addLocationMarker(location)
        }

        @JvmStatic
        fun setActiveSession(fragment: ParkingLocationMapFragment, session: Parking4411Session?) {
            fragment.activeSession = session
        }

        @JvmStatic
        fun setTooltipEnabled(fragment: ParkingLocationMapFragment, enabled: Boolean) {
            fragment.tooltipEnabled = enabled
        }

        @JvmStatic
        fun getMapFragment(fragment: ParkingLocationMapFragment): MapFragment {
            return fragment.mapFragment
        }

        @JvmStatic
        fun centerOnLocation(fragment: ParkingLocationMapFragment, location: Location) {
            fragment.moveCameraTo(location)
        }

        // Throws if called before onViewCreated has assigned currentView.
        @JvmStatic
        fun getCurrentView(fragment: ParkingLocationMapFragment): View {
            return fragment.currentView
        }

        @JvmStatic
        fun isTooltipEnabled(fragment: ParkingLocationMapFragment): Boolean {
            return fragment.tooltipEnabled
        }

        @JvmStatic
        fun clearDataLoading(fragment: ParkingLocationMapFragment) {
            fragment.dataLoading = false
        }

        @JvmStatic
        fun isCameraFollowing(fragment: ParkingLocationMapFragment): Boolean {
            return fragment.cameraFollowing
        }

        @JvmStatic
        fun clearCameraFollowing(fragment: ParkingLocationMapFragment) {
            fragment.cameraFollowing = false
        }

        @JvmStatic
        fun onMarkerSelected(fragment: ParkingLocationMapFragment, marker: Marker) {
            fragment.selectMarker(marker)
        }

        @JvmStatic
        fun isMarkersEnabled(fragment: ParkingLocationMapFragment): Boolean {
            return fragment.markersEnabled
        }
    }

    //region Views id caching
    //------------------------------------------------------------/
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The cache is created lazily. A cached null counts as a miss, so an id that is absent from
     * the layout is searched again on every call, and without a root view the call returns null
     * without caching anything.
     */
    override fun findView(viewId: Int): View? {

        if (viewCache == null) {
            viewCache = HashMap()
        }

        var cached = viewCache!![viewId]
        if (cached == null) {
            val rootView = view ?: return null
            cached = rootView.findViewById(viewId)
            viewCache!![viewId] = cached
        }
        return cached
    }

    /**
     * Called by onDestroyView so that views from the old layout are not returned.
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }
    //endregion
}
