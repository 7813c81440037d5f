package com.valsaren.sdk.routecalculation;

// This enumeration presents possible routing types.
public enum RoutingType {
    // The whole route is calculated online.
    ALWAYS_ONLINE,

    // Routing combines offline and online technologies.
    COMBINED
}
