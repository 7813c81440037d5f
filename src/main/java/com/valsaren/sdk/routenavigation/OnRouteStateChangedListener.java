/*
 * Callback that receives the new OnRouteState whenever the on-route state changes.
 */
package com.valsaren.sdk.routenavigation;

public interface OnRouteStateChangedListener {
    void onRouteStateChanged(OnRouteState onRouteState);
}
