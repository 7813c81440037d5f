/*
 * Java front end over settings held by native code. Enum-valued settings are stored natively as
 * ints: each public setter converts with ToInt, and each getter converts back with FromInt around
 * a private native accessor. The code tables in the enum classes must therefore match the values
 * the native side stores. Vehicle parameters are flattened into nine primitive arguments on the
 * way in and come back as a ready object. Most other settings are public native methods called
 * directly.
 */
package evtavo;

import android.graphics.Bitmap;

import com.valsaren.sdk.common.PoiCategory;

public class ValsarenSettings
{
    /**
     * A stored code outside 0..3 does not throw here, because FromInt clamps it; a stored 7 reads
     * back as Miles.
     */
    public ValsarenSettings$DistanceUnits getDistanceUnits()
    {
        return ValsarenSettings$DistanceUnits.FromInt(GetDistanceUnits());
    }

    /**
     * A null argument fails with NullPointerException at ToInt before anything reaches native
     * code.
     */
    public void setDistanceUnits(ValsarenSettings$DistanceUnits value)
    {
        SetDistanceUnits(value.ToInt());
    }

    /**
     * The cast works only when the native array's runtime type is VoicePack[] or the result is
     * null. A plain Object[] holding VoicePack elements would throw ClassCastException.
     */
    public ValsarenSettings$VoicePack[] getVoicePacks()
    {
        return (ValsarenSettings$VoicePack[]) GetVoicePacks();
    }

    public void setSpeedCameraAlertMode(ValsarenSettings$SpeedCameraAlertMode value)
    {
        SetSpeedCameraAlertMode(value.ToInt());
    }

    public ValsarenSettings$SpeedCameraAlertMode getSpeedCameraAlertMode()
    {
        // Because FromInt clamps, a stored 3 reads back as Always rather than failing.
        return ValsarenSettings$SpeedCameraAlertMode.FromInt(GetSpeedCameraAlertMode());
    }

    public void setMapHorizonPosition(ValsarenSettings$MapHorizonPosition value)
    {
        SetMapHorizonPosition(value.ToInt());
    }

    public ValsarenSettings$MapHorizonPosition getMapHorizonPosition()
    {
        // Same clamping: a stored 6 reads back as VeryLow.
        return ValsarenSettings$MapHorizonPosition.FromInt(GetMapHorizonPosition());
    }

    public void setVehicleType(ValsarenSettings$VehicleType value)
    {
        SetVehicleType(value.ToInt());
    }

    public ValsarenSettings$VehicleType getVehicleType()
    {
        return ValsarenSettings$VehicleType.FromInt(GetVehicleType());
    }
    public void setRouteOptimization(ValsarenSettings$RouteOptimization value)
    {
        SetRouteOptimization(value.ToInt());
    }

    public ValsarenSettings$RouteOptimization getRouteOptimization()
    {
        return ValsarenSettings$RouteOptimization.FromInt(GetRouteOptimization());
    }

    /**
     * Fields go out in declaration order, and the cargo type is sent as its sparse code, for
     * example Tunnel_Category_C as 28. A null value or a null cargoType throws
     * NullPointerException.
     */
    public void setVehicleParameters(ValsarenSettings$VehicleParameters value)
    {
        SetVehicleParameters(
                value.heightInMeters,
                value.widthInMeters,
                value.lengthInMeters,
                value.weightInKg,
                value.weightPerAxleInKg,
                value.maximalSpeedInKmH,
                value.turningRadiusInMeters,
                value.numberOfAxles,
                value.cargoType.ToInt());
    }

    /**
     * The object comes straight from native code, with no conversion on the Java side.
     */
    public ValsarenSettings$VehicleParameters getVehicleParameters()
    {
        return GetVehicleParameters();
    }

    //region Native methods
    private native int GetDistanceUnits();

    private native void SetDistanceUnits(int value);

    /**
     * Declared as Object[]; getVoicePacks is the typed wrapper over it.
     */
    private native Object[] GetVoicePacks();

    public native int getSelectedVoicePackIndex();

    public native void selectVoicePack(int value);
    
    public native void setVolume(float value);

    public native float getVolume();

    public native void setMutedEnabled(boolean value);

    public native boolean getMutedEnabled();

    public native void setAlertOnSpeedingEnabled(boolean value);

    public native boolean getAlertOnSpeedingEnabled();

    public native void setSpeedCameraAlertDistance(float value);

    public native float getSpeedCameraAlertDistance();

    public native boolean getSpeedCameraVoiceWarningEnabled();

    public native void setSpeedCameraVoiceWarningEnabled(boolean value);

    public native boolean getSpeedCameraBeepSoundEnabled();

    public native void setSpeedCameraBeepSoundEnabled(boolean value);

    /**
     * This and the other private int accessors in this class are reached only through its
     * enum-typed public methods.
     */
    private native int GetSpeedCameraAlertMode();

    private native void SetSpeedCameraAlertMode(int alertMode);

    public native void setAutozoomResumeInterval(float value);

    public native float getAutozoomResumeInterval();

    public native void setAutozoomEnabled(boolean value);

    public native boolean getAutozoomEnabled();

    public native void setAutozoomAtDirections(boolean value);

    public native boolean getAutozoomAtDirections();

    public native void setAutozoomOnSpeed(boolean value);

    public native boolean getAutozoomOnSpeed();

    public native void setVoiceGuidanceInBackgroundEnabled(boolean value);

    public native boolean getVoiceGuidanceInBackgroundEnabled();

    public native void setDrawOverlaysEnabled(boolean value);

    public native boolean getDrawOverlaysEnabled();

    public native void setDrawPositionOnMapEnabled(boolean value);

    public native boolean getDrawPositionOnMapEnabled();

    public native void setDrawPoiOnMapEnabled(boolean value);

    public native boolean getDrawPoiOnMapEnabled();

    public native void setDrawEventsOnMapEnabled(boolean value);

    public native boolean getDrawEventsOnMapEnabled();

    public native void setDrawUsersOnMapEnabled(boolean value);

    public native boolean getDrawUsersOnMapEnabled();

    public native void setDrawSpeedCameraEnabled(boolean value);

    public native boolean getDrawSpeedCameraEnabled();

    public native void setDirectionArrowColor(int normalColor, int redAlertColor);

    public native void setRouteLineColour(int value);

    public native int getRouteLineColour();

    public native void setDriving3DCursorRatio(float value);

    public native void setDriving2DCursorRatio(float value);

    public native float getDriving3DCursorRatio();

    public native float getDriving2DCursorRatio();

    public native void setWalkingCursorRatio(float value);

    public native float getWalkingCursorRatio();

    public native void setLanguage(String value);

    public native String getLanguage();

    public native void setWalkingMode(boolean value);

    public native boolean getWalkingMode();

    public native void setTrafficEnabled(boolean value);

    public native boolean getTrafficEnabled();

    public native void setUseTrafficInRouting(boolean value);

    public native boolean getUseTrafficInRouting();

    public native void setDrawTrafficOnMap(boolean value);

    public native boolean getDrawTrafficOnMap();

    public native void save();

    public native void setPoiCategoryZoomLevel(int id, int value);

    public native int getPoiCategoryZoomLevel(int id);

    public native void setPoiCategoryDisplayedOnMap(int id, boolean displayedOnMap);

    /**
     * Takes a single flag for a whole array of ids, unlike the per-id setter above.
     */
    public native void setPoiCategoriesDisplayedOnMap(int[] ids, boolean displayedOnMap);

    public native boolean getPoiCategoryDisplayedOnMap(int id);

    public native boolean getPoiCategoryExist(int id);

    public native String getPoiCategoryName(int id);

    public native Bitmap getPoiCategoryIcon(int id);

    public native void setPoiCategoryName(int id, String value);

    public native PoiCategory[] getPoiCategories();

    public native PoiCategory[] getRoadEventCategories();

    public native PoiCategory[] getSpeedCameraCategories();

    public native boolean isNight();

    private native int GetMapHorizonPosition();

    private native void SetMapHorizonPosition(int position);

    private native int GetVehicleType();

    private native void SetVehicleType(int vehicleType);

    private native int GetRouteOptimization();

    private native void SetRouteOptimization(int routeOptimization);

    public native void setAvoidMotorways(boolean value);

    public native void setAvoidTollRoads(boolean value);

    public native boolean getAvoidTollRoads();

    public native boolean getAvoidMotorways();

    /**
     * Several neighbouring parameters share the type float. Reordering them here or in
     * setVehicleParameters would still compile but would silently swap values.
     */
    private native void SetVehicleParameters(float heightInMeters, float widthInMeters, float lengthInMeters, float weightInKg, float weightPerAxleInKg, int maximalSpeedInKmH,
            float turningRadiusInMeters, int numberOfAxles, int cargoType);

    private native ValsarenSettings$VehicleParameters GetVehicleParameters();

    //endregion Native methods
}
