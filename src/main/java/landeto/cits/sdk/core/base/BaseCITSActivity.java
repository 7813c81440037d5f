/*
 * Base activity that starts and stops the SDK. Setters collect providers, the provider id and the
 * sampling period. startSdk or startForSimpleRequest then saves the mode, builds the managers and
 * launches CITSService unless it is already running, and the two stop methods undo this. Between
 * onStart and onStop the activity is registered on the default EventBus, so a posted shutdown
 * event can end a simple request. Each onResume asks for location permission while neither fine
 * nor coarse location is granted.
 */
package landeto.cits.sdk.core.base;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import landeto.cits.sdk.core.interfaces.SensorDataProvider;
import landeto.cits.sdk.core.interfaces.UserLocationProvider;
import landeto.cits.sdk.core.manager.CitsSensorManager;
import landeto.cits.sdk.core.manager.EventManager;
import landeto.cits.sdk.core.manager.RequestManager;
import landeto.cits.sdk.core.manager.VehicleManager;
import landeto.cits.sdk.core.service.CITSService;
import landeto.cits.sdk.core.utils.Constants;
import landeto.cits.sdk.core.utils.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseCITSActivity extends AppCompatActivity implements CITSLocation {

    private UserLocationProvider mUserLocationProvider;

    /**
     * Must be set before startSdk, which hands this provider to RequestManager.init; a later
     * change does not reach the manager already built.
     */
    public void setUserLocationProvider(UserLocationProvider provider) {
        mUserLocationProvider = provider;
    }

    private SensorDataProvider mSensorDataProvider;

    public void setSensorDataProvider(SensorDataProvider sensorDataProvider) {
        mSensorDataProvider = sensorDataProvider;
    }

    private long mProviderId;

    /**
     * Copied into the service intent as the "providerId" extra, so it must be set before the
     * service starts.
     */
    public void setProviderId(long providerId) {
        mProviderId = providerId;
    }

    /**
     * Sampling period in milliseconds, sent to the service as the "sensorSamplingFrequency" extra;
     * it stays 0 unless set.
     */
    public long sensorSamplingFrequency;

    public void setSensorSamplingFrequency(long milliseconds) {
        sensorSamplingFrequency = milliseconds;
    }

    private CitsSensorManager mCitsSensorManager;

    public void startSensorSampling() {
        mCitsSensorManager = new CitsSensorManager();
        mCitsSensorManager.init(mSensorDataProvider);
    }

    /**
     * Does nothing when sampling was never started or is already stopped; nulling the field keeps
     * a second call from destroying twice.
     */
    public void stopSensorSampling() {
        if (mCitsSensorManager != null) {
            mCitsSensorManager.destroy();
            mCitsSensorManager = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lets the @Subscribe handler receive the shutdown event; onStop undoes it,
        // so events posted while stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    protected void startSdk() {

        new PrefsHelper(this).setSdkMode(Constants.SdkMode.NORMAL);

        mEventManager = new EventManager();
        mEventManager.init(Constants.SdkMode.NORMAL);

        mVehicleManager = new VehicleManager();

        mRequestManager = new RequestManager();
        mRequestManager.init(mUserLocationProvider);

        // Skipping the start when the service already runs keeps the first run's extras in effect.
        if (!isMyServiceRunning(CITSService.class)) {
            startService(Constants.SdkMode.NORMAL, null, null);
        }
    }

    protected void stopSdk() {

        // Dereferences the managers without checks, so startSdk must have run first; the vehicle
        // manager has no teardown call and is only dropped.
        stopService(new Intent(this, CITSService.class));

        mEventManager.destroy();
        mEventManager = null;

        mRequestManager.destroy();
        mRequestManager = null;

        mVehicleManager = null;
    }

    /**
     * Unlike startSdk, no VehicleManager is created, and the request manager gets a provider
     * lambda that returns null; base URL and request type reach the service as extras.
     */
    protected void startForSimpleRequest(Constants.BaseURL baseUrl, Constants.SimpleParkingRequestType simpleParkingRequestType) {

        new PrefsHelper(this).setSdkMode(Constants.SdkMode.SIMPLE_PARKING_REQUEST);

        mEventManager = new EventManager();
        mEventManager.init(Constants.SdkMode.SIMPLE_PARKING_REQUEST);

        mRequestManager = new RequestManager();
        mRequestManager.init(() -> {
            return null;
        });

        if (!isMyServiceRunning(CITSService.class)) {
            startService(Constants.SdkMode.SIMPLE_PARKING_REQUEST, baseUrl, simpleParkingRequestType);
        }
    }

    /**
     * Null checks let this run even when the SDK was never started or was already stopped, such as
     * when the event arrives twice.
     */
    protected void stopAfterSimpleRequest() {
        stopService(new Intent(this, CITSService.class));

        if (mEventManager != null) {
            mEventManager.destroy();
            mEventManager = null;
        }

        if (mRequestManager != null) {
            mRequestManager.destroy();
            mRequestManager = null;
        }
    }

    private EventManager mEventManager;

    public EventManager getEventManager() {
        return mEventManager;
    }

    private RequestManager mRequestManager;

    public RequestManager getRequestManager() {
        return mRequestManager;
    }

    private VehicleManager mVehicleManager;

    public VehicleManager getVehicleManager() {
        return mVehicleManager;
    }

    /**
     * The mode travels as its toString text, while base URL and request type are added only when
     * non-null, so in normal mode the service sees them missing.
     */
    public void startService(Constants.SdkMode sdkMode, Constants.BaseURL baseUrl, Constants.SimpleParkingRequestType simpleParkingRequestType) {

        Intent intent = new Intent(this, CITSService.class);
        intent.putExtra("providerId", mProviderId);
        intent.putExtra("sensorSamplingFrequency", sensorSamplingFrequency);
        intent.putExtra("sdkMode", sdkMode.toString());

        if (baseUrl != null) {
            intent.putExtra("baseUrl", baseUrl);
        }

        if (simpleParkingRequestType != null) {
            intent.putExtra("simpleParkingRequestType", simpleParkingRequestType);
        }

        startService(intent);
    }

    @Subscribe
    public void OnShutdownAfterSimpleRequestEvent(BaseCITSActivity$ShutdownAfterSimpleRequestEvent event) {
        stopAfterSimpleRequest();
    }

    /**
     * Matches by fully qualified class name against every running service the system reports;
     * Integer.MAX_VALUE asks for no limit on that list.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!checkPermissions()) {
            askPermissions();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public Location getLocation() {
        return null;
    }

    /**
     * Either permission is enough: returns true when fine or coarse location is granted.
     */
    private boolean checkPermissions() {
        return (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED));
    }

    private void askPermissions() {

        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        ActivityCompat.requestPermissions(this, perms, 1);
    }

}
