/*
 * Supplies per-context feature values: dimensions, colors, a count, a limit, a scale factor, a
 * TurnPriority, a VehicleType and a set of boolean switches. Every method takes a Context, so
 * implementations can resolve each value on every call. It is obtained through
 * ConfigurationManager.getFeatureConfig.
 */
package nl.talririx.fmcore.config.api;

import android.content.Context;

import nl.talririx.fmcore.data.model.VehicleType;
import nl.talririx.fmcore.models.navigation.TurnPriority;

public interface FeatureConfig {

    int getWidth(Context context);

    int getHeight(Context context);

    int getPadding(Context context);

    int getMargin(Context context);

    boolean isEnabledA(Context context);

    int getColorA(Context context);

    int getColorB(Context context);

    /**
     * The boxed Integer element type means entries may be null.
     */
    Integer[] getIntegerArray(Context context);

    boolean isEnabledB(Context context);

    TurnPriority getModelValue(Context context);

    VehicleType getModelEntry(Context context);

    int getCount(Context context);

    boolean isEnabledC(Context context);

    int getLimit(Context context);

    boolean isEnabledD(Context context);

    boolean isEnabledE(Context context);

    float getScale(Context context);

    boolean isEnabledF(Context context);

    boolean isEnabledG(Context context);

    boolean isEnabledH(Context context);

    boolean isEnabledI(Context context);

}
