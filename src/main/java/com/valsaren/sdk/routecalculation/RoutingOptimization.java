package com.valsaren.sdk.routecalculation;

// This enumeration presents possible route optimization types.
public enum RoutingOptimization {
    /**
     * Constants in order: FASTEST, EASIEST, ECONOMICAL, SHORTEST. Reordering changes each
     * ordinal().
     */
    FASTEST,

    EASIEST,

    ECONOMICAL,

    SHORTEST,
}
