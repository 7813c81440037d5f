/*
 * SDK form of the position source state, which PositionManager listeners receive.
 */
package com.valsaren.sdk.positioning;

/**
 * State of the position source
 */
public enum GpsStatus {
    OK,
    NO_SIGNAL,
    OFF
}
