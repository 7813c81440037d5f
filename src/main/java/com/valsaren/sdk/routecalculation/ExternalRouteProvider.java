package com.valsaren.sdk.routecalculation;

/**
 * A source of routes outside the engine that route calculation options can name.
 */
public abstract class ExternalRouteProvider {
}
