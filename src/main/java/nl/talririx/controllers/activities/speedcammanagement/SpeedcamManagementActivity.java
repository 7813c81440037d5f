/*
 * Runs a map wizard that adds a new speed camera or edits the one passed in the intent: step 0
 * picks a location by panning under a fixed centre image, step 1 sets direction, step 2 sets speed
 * type, and save starts a background task. onCreate picks the mode and sets speedCam, setupViews
 * wires menus, map settings and listeners, and the map-loaded callback opens step 0. navigateStep,
 * driven by the menu and the back key, moves currentStep and calls the matching show method, which
 * swaps the step fragment, toggles gestures and shows or hides markers, arrows and the bottom
 * panel.
 */
package nl.talririx.controllers.activities.speedcammanagement;

import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.dialogs.flitspaal.FlitspaalEditDialog;
import nl.talririx.controllers.fragments.base.map.GeneratedMapFragment;
import nl.talririx.controllers.fragments.base.map.MapFragment;
import nl.talririx.controllers.fragments.speedcam.SpeedTypeFragmentWrapper;
import nl.talririx.controllers.fragments.speedcam.SpeedcamDirectionFragmentWrapper;
import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.fmcore.service.country.CountryDetectorService;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.managers.menu.ActionMenuHelper;
import nl.talririx.managers.speedcam.AddSpeedcamTask;
import nl.talririx.managers.speedcam.EditSpeedcamTask;
import nl.talririx.managers.speedcam.SpeedCamReporter;
import nl.talririx.map.CameraState;
import nl.talririx.mapevents.MapController;
import nl.talririx.views.BothDirectionsLayout;

public class SpeedcamManagementActivity extends BaseActivity
{
    protected SpeedCamReporter speedcamManager;

    /**
     * saveLocationFromMap stores its detectCountry result for the new location as speedCam's code,
     * which navigateStep then checks.
     */
    protected CountryDetectorService speedTypeResolver;

    protected ActionMenuHelper menuHelper;

    /**
     * In edit mode it comes from the intent's "Flitspaal" parcelable; in add mode onCreate builds
     * a new one at the passed camera position.
     */
    public SpeedCam speedCam;

    public FrameLayout rootLayout;

    public LinearLayout headerLayout;

    TextView titleView;

    public TextView titleTextView;

    public TextView subtitleTextView;

    ActionMenuView leftMenuView;

    ActionMenuView rightMenuView;

    public LinearLayout bottomPanel;

    public ImageView markerImage;

    public ImageView directionImage;

    public BothDirectionsLayout bothDirectionsLayout;

    public ImageView leftArrowImage;

    public ImageView rightArrowImage;

    MapController mapHelper;
    private MapFragment mapHostFragment;

    /**
     * Kept as fields so showLocationStep can tell whether a hide animation is still running and
     * skip starting another.
     */
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;

    /**
     * Taken by index in setupViews: leftItem is item 0 of the left menu, nextItem and saveItem are
     * items 0 and 1 of the right one, so the menu files must keep that order.
     */
    private MenuItem leftItem;
    private MenuItem nextItem;
    private MenuItem saveItem;

    /**
     * Zoom passed in the bundle; 0 means none was given, and the first layout pass then uses
     * saveZoomThreshold instead.
     */
    float initialZoom = 0F;

    /**
     * Lowest camera zoom at which the centre image shows as saveable and navigateStep allows a
     * move; at zoom 13.5 zoomedOut becomes true and steps are blocked.
     */
    float saveZoomThreshold = 14.0f;

    /**
     * Zoom that every step re-centres on through updateMapMarkerIcon; 16 is above
     * saveZoomThreshold.
     */
    private float focusZoom = 16f;
    /**
     * currentStep is 0 for location, 1 for direction and 2 for speed type, reaching 3 only briefly
     * while saving; previousStep holds the step navigated from, which showDirectionStep uses to
     * pick the slide direction.
     */
    private int previousStep = 0;
    private int currentStep = 0;

    /**
     * Cleared in onCreate when the intent carries an existing speed camera; it chooses add or edit
     * titles and which save task runs.
     */
    public boolean isAddMode = true;

    /**
     * Set by the camera change listener whenever zoom drops below saveZoomThreshold, and cleared
     * at or above it.
     */
    boolean zoomedOut = false;

    /**
     * The pin for speedCam's stored location; updateMarker replaces it, so at most one such marker
     * is held here.
     */
    public Marker speedcamMarker;

    /**
     * Set after the first save so further save taps start no second task.
     */
    private boolean speedcamSaved = false;

    public SpeedcamManagementActivity()
    {
        super();
        this.mapHostFragment = GeneratedMapFragment.builder().build();
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );

        // Intent extras are read only on first creation, not when restoring from saved state.
        if ( savedInstanceState == null )
        {
            speedCam = getIntent().getExtras().getParcelable( "Flitspaal" );
            Bundle bundle = getIntent().getParcelableExtra( "bundle" );
            if ( speedCam != null )
            {
                // Flitspaal-edit-mode
                isAddMode = false;
                // Edit mode returns before reading the bundle, so initialZoom stays 0 and the
                // first layout uses saveZoomThreshold.
                return;
            }

            LatLng cameraPosition = bundle.getParcelable( "CameraLatLng" );
            initialZoom = bundle.getFloat( "Zoom" );
            // If the bundle has no "CameraLatLng", cameraPosition is null and the dereference
            // throws; the catch then places the new speed camera at the location from
            // LocationUtilsKt.getLocationOrDefault.
            try
            {
                speedCam = new SpeedCam();
                Location newLocation = LocationUtilsKt.createLocation( cameraPosition.latitude, cameraPosition.longitude );
                speedCam.setLocation( newLocation );
            }
            catch ( Exception ex )
            {
                Location currentLocation = LocationUtilsKt.getLocationOrDefault( this );
                speedCam.setLocation( currentLocation );
            }
        }
    }

    public final void setupViews()
    {
        menuHelper.setActivity( this );
        menuHelper.inflateMenu( R.menu.menu_flitspaalbeheer_left, (MenuBuilder) leftMenuView.getMenu() );
        menuHelper.inflateMenu( R.menu.menu_flitspaalbeheer_right, (MenuBuilder) rightMenuView.getMenu() );
        leftItem = leftMenuView.getMenu().getItem( 0 );
        nextItem = rightMenuView.getMenu().getItem( 0 );
        saveItem = rightMenuView.getMenu().getItem( 1 );
        saveItem.setVisible( false );

        ( (AnimationDrawable) leftArrowImage.getDrawable() ).start();
        ( (AnimationDrawable) rightArrowImage.getDrawable() ).start();

        mapHostFragment.setMapListener( new CameraState().reset() );

        getSupportFragmentManager().beginTransaction().add( R.id.mapContainer, mapHostFragment ).commit();
        mapHelper = mapHostFragment.mapHolder;
        mapHelper.setAllGesturesEnabled2( false );
        mapHelper.hideMapToolbar();
        mapHelper.hideZoomControls();
        mapHelper.setScrollGesturesEnabled2( true );
        mapHelper.setZoomGesturesEnabled2( true );
        // The GoogleMap may not exist yet here, so tilt is only disabled when it does.
        if ( mapHelper.map != null )
        {
            mapHelper.map.getUiSettings().setTiltGesturesEnabled( false );
        }
        mapHelper.setCompassEnabled2( false );

        // Drives zoomedOut and the centre image on every camera change; for example zoom 15 gives
        // the saveable image and allows navigation, while zoom 12 gives the not-saveable image and
        // blocks it.
        mapHelper.addCameraChangeListener( new GoogleMap.OnCameraChangeListener()
        {
            @Override
            public void onCameraChange( CameraPosition cameraPosition )
            {
                if ( cameraPosition.zoom >= saveZoomThreshold )
                {
                    markerImage.setImageDrawable( getResources().getDrawable( R.drawable.highlight_map_marker_saveable ) );
                    zoomedOut = false;
                }
                else
                {
                    markerImage.setImageDrawable( getResources().getDrawable( R.drawable.highlight_map_marker_notsaveable ) );
                    zoomedOut = true;
                }
            }
        } );

        // Measured heights are only known after layout, so the padding and the first camera move
        // wait for the first global layout pass.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Clear listener
                rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener( this );

                // Calculate padding
                int bottomPadding = 0;
                // The listener has removed itself, so this runs once; a bottom panel that is not
                // visible contributes 0 padding.
                if ( bottomPanel.getVisibility() == View.VISIBLE )
                {
                    bottomPadding = bottomPanel.getMeasuredHeight();
                }

                mapHelper.putPadding( "Flitspaalbeheer", 0, headerLayout.getMeasuredHeight(), bottomPadding );

                // Position the map camera
                float cameraZoom;
                if ( initialZoom != 0.0f )
                {
                    // Use the zoom level that was passed in
                    cameraZoom = initialZoom;
                }
                else
                {
                    // No zoom level given, so zoom in to the saveZoomThreshold
                    cameraZoom = saveZoomThreshold;
                }

                mapHelper.moveCamera( CameraUpdateFactory.newCameraPosition( CameraPosition.fromLatLngZoom( new LatLng( speedCam.getLocation().getLatitude(), speedCam.getLocation().getLongitude() ), cameraZoom ) ) );
            }
        } );

        // In edit mode the existing camera's pin is shown at its stored location before any step
        // runs.
        if ( !isAddMode )
        {
            // Edit
            speedcamMarker = mapHelper.addMarker( new MarkerOptions().icon( BitmapDescriptorFactory.fromResource( R.drawable.pin_flitspaal_groot ) ).position( new LatLng( speedCam.getLocation().getLatitude(), speedCam.getLocation().getLongitude() ) ) );
        }

        // After the map has been loaded, show the first step
        mapHelper.addMapLoadedCallback( new GoogleMap.OnMapLoadedCallback()
        {
            @Override
            public void onMapLoaded()
            {
                showLocationStep();
            }
        } );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        switch ( item.getItemId() )
        {
            case android.R.id.home:
            {
                // Calls the base back handling directly, skipping this class's step-back override,
                // so the home button leaves from any step.
                super.onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected( item );
    }

    @Override
    public void onBackPressed()
    {
        // Go back one step
        if ( currentStep > 0 )
        {
            // navigateStep refuses while zoomedOut, in which case back shows the dialog and stays
            // on the current step.
            navigateStep( false );
            return;
        }

        // Execute back
        super.onBackPressed();
    }

    /**
     * A null slideBackwards replaces without animation, true slides in from the left and false
     * from the right. Any exception, such as a commit after the state was saved, is printed and
     * swallowed, so the caller's remaining view changes still run with the old fragment in place.
     */
    private void replaceStepFragment( Fragment fragment, Boolean slideBackwards )
    {
        try
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            if ( slideBackwards != null )
            {
                if ( slideBackwards )
                {
                    fragmentTransaction.setCustomAnimations( R.anim.slide_in_left, R.anim.slide_out_right );
                }
                else
                {
                    fragmentTransaction.setCustomAnimations( R.anim.slide_in_right, R.anim.slide_out_left );
                }
            }

            fragmentTransaction.replace( R.id.fragmentContainer, fragment );
            fragmentTransaction.commit();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    private void updateMapMarkerIcon()
    {
        markerImage.setImageDrawable( getResources().getDrawable( R.drawable.highlight_map_marker_saveable ) );
        // Keeps the current camera target and sets zoom to focusZoom, so after any step the zoom
        // sits above saveZoomThreshold.
        mapHelper.moveCamera( CameraUpdateFactory.newLatLngZoom( mapHelper.getCameraPosition().target, focusZoom ) );
    }

    private void showEditModeDialog()
    {
        FlitspaalEditDialog fsDialog = new FlitspaalEditDialog( this );
        fsDialog.show();

        fsDialog.infoText.setText( R.string.isEditMode );
        fsDialog.subtitleText.setText( R.string.isEditModeSubtitle );
    }

    private void showUnknownCountryDialog()
    {
        FlitspaalEditDialog fsDialog = new FlitspaalEditDialog( this );
        fsDialog.show();

        fsDialog.infoText.setText( R.string.unknownUserCountry );
        fsDialog.subtitleText.setText( R.string.unknownUserCountrySubtitle );
    }

    final void showLocationStep()
    {
        // Hides the bottom panel by sliding it down by its own height over 300 ms, unless a hide
        // is already running.
        if ( bottomPanel.getVisibility() == View.VISIBLE && ( hideAnimator == null || !hideAnimator.isRunning() ) )
        {
            bottomPanel.setTranslationY( 0 );
            hideAnimator = ObjectAnimator.ofFloat( bottomPanel, "translationY", 0, 1 * bottomPanel.getMeasuredHeight() );

            hideAnimator.setDuration( 300 );
            hideAnimator.addListener( new HideViewListener( this, bottomPanel ) );
            hideAnimator.start();
        }

        // Step 0 is the only step with panning and zooming on, so the user can move the map under
        // the centre image.
        mapHelper.setScrollGesturesEnabled2( true );
        mapHelper.setZoomGesturesEnabled2( true );

        updateMapMarkerIcon();

        if ( isAddMode )
        {
            titleTextView.setText( R.string.flitspaalbeheer_add_title_location );
            subtitleTextView.setText( R.string.flitspaalbeheer_add_subtitle_location );
        }
        else
        {
            titleTextView.setText( R.string.flitspaalbeheer_edit_title_location );
            subtitleTextView.setText( R.string.flitspaalbeheer_edit_subtitle_location );
        }

        if ( speedcamMarker != null )
        {
            speedcamMarker.setVisible( true );
        }

        markerImage.setVisibility( View.VISIBLE );
        bothDirectionsLayout.setVisibility( View.GONE );
        directionImage.setVisibility( View.GONE );
        updateTitle();
    }

    private void showDirectionStep()
    {
        // Slide in backwards when coming from a later step,
        // otherwise don't animate
        Boolean backwards = null;
        // previousStep is 2 when backing up from the speed-type step, giving a backwards slide;
        // coming from step 0 it is 0 and the fragment appears without animation.
        if ( previousStep > 0 )
        {
            backwards = true;
        }

        // Show the direction fragment
        replaceStepFragment( SpeedcamDirectionFragmentWrapper.createBuilder().build(), backwards );

        mapHelper.setScrollGesturesEnabled2( false );
        mapHelper.setZoomGesturesEnabled2( false );

        updateMapMarkerIcon();

        showBottomPanel();

        if ( isAddMode )
        {
            titleTextView.setText( R.string.flitspaalbeheer_add_title_direction );
            subtitleTextView.setText( R.string.flitspaalbeheer_add_subtitle_direction );
        }
        else
        {
            // No distance set yet
            if ( speedCam.distance == null )
            {
                titleTextView.setText( R.string.flitspaalbeheer_edit_title_adddirection );
                subtitleTextView.setText( R.string.flitspaalbeheer_edit_subtitle_adddirection );
            }
            else
            {
                titleTextView.setText( R.string.flitspaalbeheer_edit_title_direction );
                subtitleTextView.setText( R.string.flitspaalbeheer_edit_subtitle_direction );
            }
        }

        // Re-creates the pin at the saved location and hides it right after.
        updateMarker();
        if ( speedcamMarker != null )
        {
            speedcamMarker.setVisible( false );
        }

        markerImage.setVisibility( View.GONE );

        // The layout must be VISIBLE before updateDirectionArrows, which returns at once
        // otherwise; in edit mode without a distance it stays hidden.
        if ( speedCam.distance != null || isAddMode )
        {
            bothDirectionsLayout.setVisibility( View.VISIBLE );
            updateDirectionArrows();
        }

        directionImage.setVisibility( View.VISIBLE );

        updateTitle();
    }

    private void showSpeedTypeStep()
    {
        // Always slides forward, since this screen is only shown when moving forward from step 1.
        replaceStepFragment( SpeedTypeFragmentWrapper.createBuilder().build(), false );

        mapHelper.setScrollGesturesEnabled2( false );
        mapHelper.setZoomGesturesEnabled2( false );

        updateMapMarkerIcon();

        showBottomPanel();

        if ( isAddMode )
        {
            titleTextView.setText( R.string.flitspaalbeheer_add_title_speedtype );
            subtitleTextView.setText( R.string.flitspaalbeheer_add_subtitle_speedtype );
        }
        else
        {
            titleTextView.setText( R.string.flitspaalbeheer_edit_title_speedtype );
            subtitleTextView.setText( R.string.flitspaalbeheer_edit_subtitle_speedtype );
        }

        updateMarker();
        if ( speedcamMarker != null )
        {
            speedcamMarker.setVisible( false );
        }

        markerImage.setVisibility( View.GONE );

        if ( speedCam.distance != null || isAddMode )
        {
            bothDirectionsLayout.setVisibility( View.VISIBLE );
        }

        directionImage.setVisibility( View.VISIBLE );

        updateTitle();
    }

    private void updateTitle()
    {
        if ( isAddMode )
        {
            // The format argument is the 1-based step, so currentStep 0 shows 1 and step 2 shows
            // 3.
            titleView.setText( String.format( getString( R.string.flitspaalbeheer_add_title ), currentStep + 1 ) );
        }
        else
        {
            titleView.setText( String.format( getString( R.string.flitspaalbeheer_edit_title ), currentStep + 1 ) );
        }
    }

    private void saveLocationFromMap()
    {
        // Refresh Flitspaal latlng
        LatLng camPosition = mapHelper.getCameraPosition().target;

        // The camera target is the map centre under the fixed image, and it becomes the new
        // location.
        Location newLocation = LocationUtilsKt.createLocation( camPosition.latitude, camPosition.longitude );

        // The code is set here before navigateStep checks it for 37.
        speedCam.setCode( speedTypeResolver.detectCountry( newLocation ) );
        speedCam.setLocation( newLocation );
        updateMarker();

        if ( speedcamMarker != null )
        {
            speedcamMarker.setVisible( false );
        }
    }

    private void updateMarker()
    {
        if ( speedcamMarker != null )
        {
            speedcamMarker.setVisible( true );
            speedcamMarker.remove();
        }

        speedcamMarker = mapHelper.addMarker( new MarkerOptions().icon( BitmapDescriptorFactory.fromResource( R.drawable.pin_flitspaal_groot ) ).position( new LatLng( speedCam.getLocation().getLatitude(), speedCam.getLocation().getLongitude() ) ) );
    }

    private void saveSpeedcam()
    {
        // speedcamSaved is set right after the task starts, whatever its outcome, so the task is
        // started once per activity instance.
        if ( !speedcamSaved )
        {
            if ( isAddMode )
            {
                new AddSpeedcamTask( speedcamManager, speedCam ).executeOnExecutor( speedcamManager.executor );
            }
            else
            {
                new EditSpeedcamTask( speedcamManager, speedCam ).executeOnExecutor( speedcamManager.executor );
            }
            speedcamSaved = true;
        }
    }

    final void navigateStep( boolean forward )
    {
        // Don't allow navigating while the map is zoomed out too far
        if ( zoomedOut )
        {
            showEditModeDialog();
            return;
        }

        // We're always navigating from the currentStep
        previousStep = currentStep;

        if ( forward )
        {
            currentStep++;
        }
        else
        {
            currentStep--;
        }

        // Case 3 is the save action: it starts the save task and steps back to 2, leaving the
        // speed-type screen shown. A currentStep outside 0 to 3 matches no case.
        switch ( currentStep )
        {
            case 0:
            {
                showLocationStep();
            }
            break;
            case 1:
            {
                saveLocationFromMap();

                // If the detected code is 37 the step is undone and the user stays on step 0; the
                // early return also skips the menu update below.
                if ( speedCam.getCode() == 37 )
                {
                    showUnknownCountryDialog();
                    currentStep--;
                    return;
                }

                showDirectionStep();
            }
            break;
            case 2:
            {
                showSpeedTypeStep();
            }
            break;
            case 3:
            {
                saveSpeedcam();
                currentStep--;
            }
            break;
        }

        // Check if we can still navigate further
        if ( currentStep >= 2 )
        {
            nextItem.setVisible( false );
            saveItem.setVisible( true );
        }
        else
        {
            nextItem.setVisible( true );
            saveItem.setVisible( false );
        }
    }

    private void showBottomPanel()
    {
        // Starts one panel height below its resting place and slides up to 0 over 300 ms; it does
        // nothing if the panel is already visible.
        if ( bottomPanel.getVisibility() != View.VISIBLE )
        {
            bottomPanel.setTranslationY( 1 * bottomPanel.getMeasuredHeight() );
            showAnimator = ObjectAnimator.ofFloat( bottomPanel, "translationY", 1 * bottomPanel.getMeasuredHeight(), 0 );
            showAnimator.setDuration( 300 );
            showAnimator.addListener( new ShowViewListener( this, bottomPanel ) );
            showAnimator.start();
        }
    }

    /**
     * Called from showDirectionStep after the layout is shown; with bothDirections false only the
     * right arrow stays visible.
     */
    public final void updateDirectionArrows()
    {
        // Don't show anything if the directions layout is hidden
        if ( bothDirectionsLayout.getVisibility() != View.VISIBLE )
        {
            return;
        }

        // Both directions are filled, so show two arrows
        if ( bothDirectionsLayout.bothDirections )
        {
            leftArrowImage.setVisibility( View.VISIBLE );
            rightArrowImage.setVisibility( View.VISIBLE );
        }
        else
        {
            leftArrowImage.setVisibility( View.GONE );
            rightArrowImage.setVisibility( View.VISIBLE );
        }
    }
}
