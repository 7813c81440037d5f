package com.valsaren.sdk.traffic;

/**
 * The traffic situation at one moment, which a route calculation can be told to use.
 */
public abstract class TrafficSnapshot {
}
