/*
 * Lets the user place a home or work destination by panning a map. Once the map has loaded, the
 * camera flies to the item's stored location. From then on, every camera change overwrites the
 * item's location, shows the loader and schedules a reverse geocode that runs one second after the
 * last move. The address found becomes the item's address and fills the street and city views. The
 * view fields, destinationItem and map are assigned from outside this class.
 */
package nl.talririx.controllers.activities.destination;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.fragments.base.map.GeneratedMapFragment;
import nl.talririx.controllers.fragments.base.map.MapFragment;
import nl.talririx.destinations.DestinationStore;
import nl.talririx.managers.menu.ActionMenuHelper;
import nl.talririx.mapevents.MapController;
import nl.talririx.models.data.destination.DestinationItem;

public class DestinationRouteHomeWorkEditActivity extends BaseActivity implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMapLoadedCallback
{
    public ActionMenuHelper menuManager;

    public DestinationStore destinationStore;

    public DestinationItem destinationItem;

    ActionMenuView leftActionMenu, rightActionMenu;

    TextView titleView;

    ProgressBar loaderView;

    TextView streetView;

    TextView cityView;

    ImageView iconView;

    // Map
    MapFragment mapFragment = GeneratedMapFragment.builder().hideButtons().build();
    /**
     * Stays null until it is assigned from outside; onMapLoaded dereferences it.
     */
    MapController map = null;
    /**
     * Zoom and duration are used only for the first fly-to after the map loads.
     */
    private float zoomLevel = 14;
    private int animationDuration = 300;
    /**
     * Until this is true, camera changes are ignored, so the map's initial position cannot replace
     * the stored location.
     */
    private boolean mapLoaded = false;
    /**
     * Bound to the looper of the thread that constructs the activity; all debounced lookups are
     * posted to it.
     */
    private Handler handler = new Handler();


    @Override
    public void onMapLoaded()
    {
        // Without a stored location the camera does not move and mapLoaded stays false, so later
        // panning never updates the item.
        if(destinationItem.location == null) return;

        LatLng latLng = new LatLng(destinationItem.location.getLatitude(), destinationItem.location.getLongitude());
        map.animateCameraDuration(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel), animationDuration);
        mapLoaded = true;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition)
    {
        if(mapLoaded)
        {
            Location location = new Location("Talririx");
            location.setLatitude(cameraPosition.target.latitude);
            location.setLongitude(cameraPosition.target.longitude);
            destinationItem.location = location;

            // Clearing pending callbacks debounces the lookup. For example, three moves 400 ms
            // apart produce a single geocode 1000 ms after the last one.
            if(handler != null) handler.removeCallbacksAndMessages(null);
            setLoading(true);
            this.handler.postDelayed(this::reverseGeocodeLocation, 1000);
        }
    }

    // Runs in the background; the found address is shown on the main thread.
    protected void reverseGeocodeLocation()
    {
        Geocoder geocoder = new Geocoder(DestinationRouteHomeWorkEditActivity.this, Locale.getDefault());
        List<Address> addresses;
        try
        {
            // Asks for at most one address. On no list, an empty one or an IOException nothing is
            // posted, so the loader stays visible and the stored address keeps its previous value.
            addresses = geocoder.getFromLocation(
                    destinationItem.location.getLatitude(),
                    destinationItem.location.getLongitude(), 1);

            if (addresses != null && addresses.size() > 0)
            {
                Address address = addresses.get(0);

                // The address is stored before the UI update, so a save made before the views
                // refresh still uses it.
                destinationItem.address = DestinationItem.formatAddress(address);

                // The views may only be touched on the main looper, so the display step is posted
                // there.
                new Handler(Looper.getMainLooper()).post(() -> showAddress(address));
            }

        }
        catch (IOException exception)
        {
            exception.printStackTrace();
        }
    }

    private void showAddress(Address address)
    {
        setLoading(false);

        // For example, "Main Street" plus " 12" gives "Main Street 12"; when only the house number
        // is known, the text starts with a space.
        streetView.setText(
                (address.getThoroughfare() != null ? address.getThoroughfare() : "")
                + (address.getSubThoroughfare() != null ? (" " + address.getSubThoroughfare()) : "")
        );

        if(address.getLocality() != null)
        {
            cityView.setVisibility(View.VISIBLE);
            cityView.setText(address.getLocality());
        }
        else
        {
            // INVISIBLE rather than GONE keeps the row's space so the layout does not shift.
            cityView.setVisibility(View.INVISIBLE);
        }
    }

    private void setLoading(boolean loading)
    {
        // Shows either the loader or the address lines, never both at once.
        loaderView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        streetView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        cityView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }
}
