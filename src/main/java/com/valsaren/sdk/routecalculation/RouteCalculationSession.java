package com.valsaren.sdk.routecalculation;

import java.util.ArrayList;

// This interface defines a route calculation session.
public abstract class RouteCalculationSession {
    // Returns true if calculation has finished.
    public abstract boolean hasFinished();

    // Returns true if calculation was already canceled.
    public abstract boolean wasCanceled();

    // Returns true if calculation was successfully finished.
    public abstract boolean hasSucceeded();

    // Returns calculation result if calculation was successful.
    public abstract RouteCalculationResult getResult();

    // Returns true if calculation has failed.
    public abstract boolean hasFailed();

    // Returns failure info if calculation failed.
    public abstract RouteCalculationFailureInfo getFailureInfo();

    // Returns a list of received non-fatal errors.
    public abstract ArrayList<RouteCalculationError> getErrors();

    // Cancels route calculation.
    public abstract void cancel();
}
