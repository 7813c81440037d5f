/*
 * Road categories, from motorways down to unclassified, plus an UNDEFINED value.
 */
package com.valsaren.sdk.routenavigation;

/**
 * The road class.
 */
public enum RoadClass {
    UNDEFINED,
    MOTORWAYS,
    PRIMARY_A_ROADS,
    SECODARY_A_ROADS,
    B_ROADS,
    FC4,
    FC5,
    FC6,
    FC7,
    UNCLASSIFIED
}
