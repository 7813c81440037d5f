package com.valsaren.sdk.routecalculation;

// This enumeration presents possible vehicle types.
public enum VehicleType {
    /**
     * Add new types at the end. Reordering changes the ordinal() of existing constants.
     */
    CAR,

    MOTORCYCLE,

    CYCLE,

    LORRY,

    TRUCK,

    DELIVERY_TRUCK;
}
