/*
 * Has a single constant, so no other source can be chosen.
 */
package mivono.android.navigationsystem;

/**
 * Where NavigationSystem takes its positions from.
 */
enum NavigationSystem$LocationProviderType {
    LOCATION_MANAGER
}
