/*
 * Shows one trip on a map with its details underneath. onCreate asks for the map asynchronously
 * and observes the trip's LiveData. Each trip emission stores the trip, fills the text views and
 * calls onMapReady again with whatever map is held. A redraw therefore happens both when the map
 * arrives and when the trip changes. onMapReady clears the earlier route and markers before
 * drawing either a fixed fallback pin or the trip's start, end, route and bounds. The night-mode
 * subscription lives only between onResume and onPause.
 */
package nl.talririx.tripregistration

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.Toolbar

import be.landeto.touringmobilis.R

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

import nl.talririx.ViewIds
import nl.talririx.controllers.activities.base.BaseActivity
import nl.talririx.extensions.MapStyleKt.applyMapStyle
import nl.talririx.extensions.TripFormatKt.formatDistance
import nl.talririx.extensions.TripFormatKt.formatDuration
import nl.talririx.extensions.TripFormatKt.formatFromTo
import nl.talririx.extensions.TripFormatKt.formatTimes
import nl.talririx.fmcore.state.HmpHistory
import nl.talririx.models.bus.NightmodeBusProvider
import nl.talririx.models.types.NavigationAction
import nl.talririx.util.IndicatorIconMapper
import nl.talririx.views.nightmode.NightmodeImageView
import nl.talririx.views.nightmode.NightmodeTextView

class TripDetailActivity : BaseActivity(), OnMapReadyCallback{

    private var mapFragment: SupportMapFragment? = null
    private var trip: Trip? = null
    private var viewModel: TripViewModel? = null
    /**
     * Stays null until the map callback runs, and the null-safe calls below do nothing while it is
     * null.
     */
    private var map: GoogleMap? = null
    /**
     * Kept so the next onMapReady call can remove the route drawn by the previous one.
     */
    private var polyLine: Polyline? = null
    /**
     * Collects every marker added through addMarker so a redraw can take them off the map.
     */
    private val markers = ArrayList<Marker>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trip_detail)

        this.mapFragment = supportFragmentManager.findFragmentById(R.id.activityTripDetailMap) as SupportMapFragment
        this.mapFragment?.getMapAsync(this)

        // Toolbar with backbutton
        setSupportActionBar(findViewById(ViewIds.activityTripDetailToolbar))
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = ""
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(IndicatorIconMapper.getIconResource(NavigationAction.BACK))
        }
        this.findViewById<Toolbar>(ViewIds.activityTripDetailToolbar)!!.setNavigationOnClickListener { this.onBackPressed() }

        // Observer trip with that id.
        this.viewModel = ViewModelProviders.of(this).get(TripViewModel::class.java)
        // A missing extra reads as 0, and only a positive id swaps latestTrip for the DAO's live
        // query of that trip.
        val tripID = this.intent.getLongExtra(getString(R.string.tripregistration_tripID), 0L)
        if (tripID > 0) this.viewModel?.let { this.viewModel?.repository?.tripDao?.getTripLive(tripID).let { tripWithID -> this.viewModel?.latestTrip = tripWithID } }

        // Dropping this activity's existing observers first leaves only the one registered below
        // active for it.
        this.viewModel?.latestTrip?.removeObservers(this)

        // Runs on every emission, including before the map is ready; onMapReady then receives the
        // held map, possibly null.
        this.viewModel?.latestTrip?.observe(this, Observer {
                trip = it
                onMapReady(map)
            trip?.apply {
                this@TripDetailActivity.findViewById<NightmodeTextView>(ViewIds.activityTripDetailFromToTextView)!!.text = formatFromTo(this, this@TripDetailActivity)
                this@TripDetailActivity.findViewById<NightmodeTextView>(ViewIds.activityTripDetailDistanceTextView)!!.text = formatDistance(this, this@TripDetailActivity)
                this@TripDetailActivity.findViewById<NightmodeTextView>(ViewIds.activityTripDetailRoutestartAdressTextview)!!.text = startAddress
                this@TripDetailActivity.findViewById<NightmodeTextView>(ViewIds.activityTripDetailRoutesStartEndTimeTextView)!!.text = formatTimes(this, this@TripDetailActivity)
                this@TripDetailActivity.findViewById<NightmodeTextView>(ViewIds.activityTripDetailRouteEndAdressTextview)!!.text = endAddress
                this@TripDetailActivity.findViewById<NightmodeTextView>(ViewIds.activityTripDetailDurationTextview)!!.text = formatDuration(this, this@TripDetailActivity)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Re-styles the map whenever the bus reports a night-mode change. The subscription is
        // stored so that unsubscribeToAll in onPause drops it, and each onResume adds a fresh one.
        this.addSubscription(NightmodeBusProvider.getNightmodeBus().subscribe { isNightmode -> map?.let { applyMapStyle(it, this, isNightmode) } })
    }

    override fun onPause() {
        super.onPause()
        this.unsubscribeToAll()
    }

    /**
     * Called by the Maps SDK once and again by the trip observer on every emission, so all drawing
     * here must be repeatable.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        this.map = googleMap
        // Without this, each redraw would stack another route line on the map.
        this.polyLine?.remove()

        // Bottom padding follows the card's height plus 50, e.g. a 400 px card gives 450, so the
        // route is not hidden beneath it.
        this.findViewById<CardView>(ViewIds.activityTripDetailCardView)!!.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            googleMap?.setPadding(0, 100, 0, view.height + 50)
        }

        // Sets the starting style from HmpHistory.isPaused() until the night-mode bus emits.
        googleMap?.let { applyMapStyle(it, this, HmpHistory.isPaused()) }

        for(marker in markers) marker.remove()
        // Covers both a trip without a route and a trip that has not loaded yet; a fixed pin and
        // camera position are shown instead.
        if(this.trip?.encodedPath.isNullOrEmpty()){
            val location = LatLng(52.0394, 5.5505)
            this.addMarker(location, getString(R.string.talririx_HQ), R.drawable.pin_police_favorites)
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(52.0394, 5.5505), 350f))
        } else {
            // Fitting waits for the map-loaded callback because a bounds camera update needs the
            // map to have been laid out.
            googleMap?.setOnMapLoadedCallback {
                fitBounds(trip?.getPoints())
            }

            this.addMarker(this.trip?.getStart(), getString(R.string.tripregistration_start), R.drawable.pin_user)
            this.addMarker(this.trip?.getEnd(), getString(R.string.tripregistration_end), R.drawable.pin_destination)

            // Captured now so the click listeners below zoom, at level 15, to the points of the
            // trip drawn in this pass.
            val endLatLng = this.trip?.getEnd()
            val startLatLng = this.trip?.getStart()

            this@TripDetailActivity.findViewById<NightmodeImageView>(ViewIds.activityTripDetailRouteStartImageView)!!.setOnClickListener {
                map?.animateCamera(CameraUpdateFactory.newLatLngZoom(startLatLng, 15f))
            }

            this@TripDetailActivity.findViewById<NightmodeImageView>(ViewIds.activityTripDetailRouteEndImageView)!!.setOnClickListener {
                map?.animateCamera(CameraUpdateFactory.newLatLngZoom(endLatLng, 15f))
            }

            val path: ArrayList<LatLng>? = this.trip?.getPoints()

            // The blue line's handle is kept in polyLine so the next call can remove it.
            this.polyLine = this.map?.addPolyline(PolylineOptions().apply {
                color(Color.BLUE)
                addAll(path)
            })
        }
    }

    /**
     * A null position adds nothing, and a marker is recorded only when a map is present to return
     * it.
     */
    private fun addMarker(latLng: LatLng?, title: String, icon: Int){
        if(latLng != null) {
            this.map?.addMarker(MarkerOptions().position(latLng)
                    .title(title)
                    .icon(BitmapDescriptorFactory.fromResource(icon)))?.apply { markers.add(this)
            }
        }
    }

    /**
     * The bounds enclose every route point, and the camera keeps a 150 px margin around them.
     */
    private fun fitBounds(points: ArrayList<LatLng>?){
        val builder = LatLngBounds.Builder()

        points?.forEach {
            builder.include(it)
        }
        map?.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 150))
    }
}
