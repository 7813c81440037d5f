/*
 * Maps native integers to camera kinds by declaration order, so UNKNOWN is 0 and AVERAGE is 5;
 * reordering the constants changes that mapping.
 */
package com.valsaren.sdk.common;

import mivono.android.navigationsystem.internal.NativeEnum;

public enum SpeedCameraType implements NativeEnum {
    UNKNOWN,
    FIXED,
    MOBILE,
    RED_LIGHT,
    RED_LIGHT_SPEED,
    AVERAGE;
    
    public static SpeedCameraType fromInt(int internalValue)
    {
        return values[internalValue];
    }
    
    @Override
    public int toInt() {
        return ordinal();
    }
    
    public static final SpeedCameraType[] values = SpeedCameraType.values();
}
