/*
 * Holds a single RouteCalculationError for a failed calculation. The constructor does not check
 * for null, so getErrorCode returns whatever was passed in.
 */
package com.valsaren.sdk.routecalculation;

/**
 * Why a route calculation failed.
 */
public final class RouteCalculationFailureInfo {

    final RouteCalculationError errorCode;

    public RouteCalculationFailureInfo(RouteCalculationError errorCode) {
        this.errorCode = errorCode;
    }

    public final RouteCalculationError getErrorCode() {
        return errorCode;
    }

    @Override
    public final String toString() {
        return "RouteCalculationFailureInfo{errorCode=" + errorCode + "}";
    }
}
