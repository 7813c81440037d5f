/*
 * Answers FeatureConfig queries for a given Context by reading AppPreferences entries and
 * converting them to the type the interface asks for. Most methods follow one sequence: reject a
 * null Context, fetch the stored value, check that value for null, then unbox it or map it to an
 * enum. A missing value therefore fails here, before it reaches a caller. The instance has no
 * fields, so the methods share no state and need no call order. The one exception is isEnabledB,
 * which reads the build flavor instead of a preference.
 */
package nl.talririx.preferences;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.config.api.FeatureConfig;
import nl.talririx.fmcore.data.model.VehicleType;
import nl.talririx.fmcore.models.navigation.TurnPriority;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;

/**
 * Serves feature settings straight from AppPreferences. Nothing is cached: every call reads the
 * stored value again, so a changed preference applies on the next call.
 */
public final class PreferenceReader implements FeatureConfig {
    /**
     * The only instance. The private constructor below stops any other from being created.
     */
    public static final PreferenceReader instance = new PreferenceReader();

    private PreferenceReader() {
    }

    /**
     * Reads the integer stored under signalTrafficJamSeconds. No default is passed here, so what
     * an unset key yields is decided by AppPreferences.getInt.
     */
    @Override
    public final int getColorA(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Integer integer = AppPreferences.getInt(context, AppPreferences.signalTrafficJamSeconds);
        // Throws IllegalStateException if the accessor returned null, rather than failing later
        // with a bare NullPointerException when unboxing. Every getter here follows the same
        // pattern.
        Intrinsics.checkExpressionValueIsNotNull((Object) integer, "AppPreferences.getIntege…GNAL_TRAFFIC_JAM_SECONDS)");
        return integer.intValue();
    }

    /**
     * Same read, check and unbox sequence as getColorA, on the signalSpeedTrapSeconds key.
     */
    @Override
    public final int getPadding(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Integer integer = AppPreferences.getInt(context, AppPreferences.signalSpeedTrapSeconds);
        Intrinsics.checkExpressionValueIsNotNull((Object) integer, "AppPreferences.getIntege…IGNAL_SPEED_TRAP_SECONDS)");
        return integer.intValue();
    }

    /**
     * Same integer sequence, on the signalSpeedCamSeconds key.
     */
    @Override
    public final int getMargin(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Integer integer = AppPreferences.getInt(context, AppPreferences.signalSpeedCamSeconds);
        Intrinsics.checkExpressionValueIsNotNull((Object) integer, "AppPreferences.getIntege…SIGNAL_SPEED_CAM_SECONDS)");
        return integer.intValue();
    }

    /**
     * Reads the Boolean under signalPaalWhenTooFast. The null check runs before booleanValue, so a
     * null never reaches the unboxing call.
     */
    @Override
    public final boolean isEnabledA(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Boolean v = AppPreferences.getBoolean(context, AppPreferences.signalPaalWhenTooFast);
        Intrinsics.checkExpressionValueIsNotNull((Object) v, "AppPreferences.getBoolea…_FLITSPAAL_WHEN_TOO_FAST)");
        return v.booleanValue();
    }

    /**
     * Integer read of signalHotspotsSeconds, with the same null check before unboxing.
     */
    @Override
    public final int getHeight(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Integer integer = AppPreferences.getInt(context, AppPreferences.signalHotspotsSeconds);
        Intrinsics.checkExpressionValueIsNotNull((Object) integer, "AppPreferences.getIntege…s.SIGNAL_HOTSPOT_SECONDS)");
        return integer.intValue();
    }

    /**
     * Integer read of signalSectionControlSeconds, with the same sequence.
     */
    @Override
    public final int getWidth(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Integer integer = AppPreferences.getInt(context, AppPreferences.signalSectionControlSeconds);
        Intrinsics.checkExpressionValueIsNotNull((Object) integer, "AppPreferences.getIntege…_SECTION_CONTROL_SECONDS)");
        return integer.intValue();
    }

    /**
     * Integer read of signalRoadWorksSeconds, with the same sequence.
     */
    @Override
    public final int getColorB(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Integer integer = AppPreferences.getInt(context, AppPreferences.signalRoadWorksSeconds);
        Intrinsics.checkExpressionValueIsNotNull((Object) integer, "AppPreferences.getIntege…IGNAL_ROAD_WORKS_SECONDS)");
        return integer.intValue();
    }

    /**
     * Vehicle dimensions as a fixed three-slot array: index 0 width, 1 height, 2 weight. Callers
     * index by position, so keep this order.
     */
    @Override
    public final Integer[] getIntegerArray(Context context) {
        // The array is created before any read. If a null check throws partway through, the
        // exception propagates and no partly filled array is returned.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Integer[] values = new Integer[3];
        // An unset preference reads as 0 here instead of failing the null check.
        Integer width = AppPreferences.getIntWithDefault(context, AppPreferences.vehicleWidth, 0);
        // The check still runs even though a default of 0 is supplied.
        Intrinsics.checkExpressionValueIsNotNull((Object) width, "AppPreferences.getIntege…erences.VEHICLE_WIDTH, 0)");
        values[0] = width;
        Integer height = AppPreferences.getIntWithDefault(context, AppPreferences.vehicleHeight, 0);
        Intrinsics.checkExpressionValueIsNotNull((Object) height, "AppPreferences.getIntege…rences.VEHICLE_HEIGHT, 0)");
        values[1] = height;
        Integer weight = AppPreferences.getIntWithDefault(context, AppPreferences.vehicleWeight, 0);
        Intrinsics.checkExpressionValueIsNotNull((Object) weight, "AppPreferences.getIntege…rences.VEHICLE_WEIGHT, 0)");
        values[2] = weight;
        // Example: stored width 250, height 400 and weight 3500 give {250, 400, 3500}. With all
        // three unset and the default applied, the result is {0, 0, 0}.
        return values;
    }

    /**
     * The only method in this class that reads no AppPreferences key.
     */
    @Override
    public final boolean isEnabledB(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Comes from the build flavor, not from user preferences, so it cannot change at runtime;
        // the context is only null-checked.
        return BuildFlavor.isCitsInternal();
    }

    /**
     * Maps the string stored under citsForceAllVris to a TurnPriority constant by its name.
     */
    @Override
    public final TurnPriority getModelValue(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = AppPreferences.getString(context, AppPreferences.citsForceAllVris);
        // A null string fails here with the checked message. Without this check, Enum.valueOf
        // would throw NullPointerException on a null name.
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "AppPreferences.getString…nces.CITS_FORCE_ALL_VRIS)");
        // Enum.valueOf throws IllegalArgumentException unless the stored string exactly matches a
        // TurnPriority constant name, case included.
        return TurnPriority.valueOf(string);
    }

    /**
     * Reads the string stored under vehicleType and returns the VehicleType constant with exactly
     * that name. A stored value that names no constant makes this method throw.
     */
    @Override
    public final VehicleType getModelEntry(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = AppPreferences.getString(context, AppPreferences.vehicleType);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "AppPreferences.getString…Preferences.VEHICLE_TYPE)");
        // Same rule: the stored string must be an exact VehicleType2 constant name, or this
        // throws.
        return VehicleType.valueOf(string);
    }

    /**
     * Returns the stored vehicleWeight as a primitive int.
     */
    @Override
    public final int getCount(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Same key as index 2 of getIntegerArray, but read through getInt2 without an explicit
        // default of 0.
        Integer integer = AppPreferences.getInt(context, AppPreferences.vehicleWeight);
        Intrinsics.checkExpressionValueIsNotNull((Object) integer, "AppPreferences.getIntege…eferences.VEHICLE_WEIGHT)");
        return integer.intValue();
    }

    /**
     * Boolean read of vehicleTrailer, null-checked before it is unboxed.
     */
    @Override
    public final boolean isEnabledC(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Boolean v = AppPreferences.getBoolean(context, AppPreferences.vehicleTrailer);
        Intrinsics.checkExpressionValueIsNotNull((Object) v, "AppPreferences.getBoolea…ferences.VEHICLE_TRAILER)");
        return v.booleanValue();
    }

    /**
     * Integer read of vehicleWeightTrailer, with the same check and unboxing.
     */
    @Override
    public final int getLimit(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Integer integer = AppPreferences.getInt(context, AppPreferences.vehicleWeightTrailer);
        Intrinsics.checkExpressionValueIsNotNull((Object) integer, "AppPreferences.getIntege…s.VEHICLE_WEIGHT_TRAILER)");
        return integer.intValue();
    }

    /**
     * Boolean read of muteSoundWhileCalling, with the same check and unboxing.
     */
    @Override
    public final boolean isEnabledD(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Boolean v = AppPreferences.getBoolean(context, AppPreferences.muteSoundWhileCalling);
        Intrinsics.checkExpressionValueIsNotNull((Object) v, "AppPreferences.getBoolea…MUTE_SOUND_WHILE_CALLING)");
        return v.booleanValue();
    }

    /**
     * Boolean read of frontSpeakerFix, with the same check and unboxing.
     */
    @Override
    public final boolean isEnabledE(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Boolean v = AppPreferences.getBoolean(context, AppPreferences.frontSpeakerFix);
        Intrinsics.checkExpressionValueIsNotNull((Object) v, "AppPreferences.getBoolea…pPreferences.AUDIO_DELAY)");
        return v.booleanValue();
    }

    /**
     * Reads the Float stored under audioDelay. A stored 120.5 comes back unchanged as 120.5f after
     * unboxing.
     */
    @Override
    public final float getScale(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Returned as a float, unlike the integer timing getters above.
        Float f = AppPreferences.getFloat(context, AppPreferences.audioDelay);
        Intrinsics.checkExpressionValueIsNotNull((Object) f, "AppPreferences.getFloat(…rences.AUDIO_DELAY_IN_MS)");
        return f.floatValue();
    }

    /**
     * Boolean read of forceMediaStream, with the same check and unboxing.
     */
    @Override
    public final boolean isEnabledF(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Boolean v = AppPreferences.getBoolean(context, AppPreferences.forceMediaStream);
        Intrinsics.checkExpressionValueIsNotNull((Object) v, "AppPreferences.getBoolea…ences.FORCE_MEDIA_STREAM)");
        return v.booleanValue();
    }

    /**
     * Boolean read of forceAlarmStream, with the same check and unboxing.
     */
    @Override
    public final boolean isEnabledG(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Boolean v = AppPreferences.getBoolean(context, AppPreferences.forceAlarmStream);
        Intrinsics.checkExpressionValueIsNotNull((Object) v, "AppPreferences.getBoolea…ences.FORCE_ALARM_STREAM)");
        return v.booleanValue();
    }

    /**
     * Boolean read of forceSpeaker, with the same check and unboxing.
     */
    @Override
    public final boolean isEnabledH(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Boolean v = AppPreferences.getBoolean(context, AppPreferences.forceSpeaker);
        Intrinsics.checkExpressionValueIsNotNull((Object) v, "AppPreferences.getBoolea…references.FORCE_SPEAKER)");
        return v.booleanValue();
    }

    /**
     * Boolean read of simulateCallFix, with the same check and unboxing.
     */
    @Override
    public final boolean isEnabledI(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Boolean v = AppPreferences.getBoolean(context, AppPreferences.simulateCallFix);
        Intrinsics.checkExpressionValueIsNotNull((Object) v, "AppPreferences.getBoolea…ferences.USE_HSP_PROFILE)");
        return v.booleanValue();
    }
}
