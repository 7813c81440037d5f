package com.valsaren.sdk.traffic;

/**
 * Module for the traffic messages that the engine receives from the traffic server.
 */
public abstract class TrafficManager {
}
