/*
 * Two auto-zoom modes as bare enum constants, SPEED and DIRECTION.
 */
package com.valsaren.sdk.map;

public enum AutoZoomMode {
    SPEED,
    DIRECTION
}
