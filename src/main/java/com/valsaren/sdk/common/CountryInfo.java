package com.valsaren.sdk.common;

/** Extra info for a country to which location details refer. */
public final class CountryInfo {
    final DistanceUnits distanceUnits;
    final SpeedUnits speedUnits;
    final DrivingSide drivingSide;

    /**
     * Immutable value object. None of the three arguments is checked, so each may be null.
     */
    public CountryInfo(DistanceUnits distanceUnits,
                       SpeedUnits speedUnits,
                       DrivingSide drivingSide) {
        this.distanceUnits = distanceUnits;
        this.speedUnits = speedUnits;
        this.drivingSide = drivingSide;
    }

    /** Distance units used in the specific country. */
    public DistanceUnits getDistanceUnits() {
        return distanceUnits;
    }

    /** Speed units used in the specific country. */
    public SpeedUnits getSpeedUnits() {
        return speedUnits;
    }

    /** Side that vehicles must follow in the specific country. */
    public DrivingSide getDrivingSide() {
        return drivingSide;
    }

    @Override
    public String toString() {
        // Enum fields print by name, or "null" when absent.
        return "CountryInfo{" +
                "distanceUnits=" + distanceUnits +
                ",speedUnits=" + speedUnits +
                ",drivingSide=" + drivingSide +
                "}";
    }
}
