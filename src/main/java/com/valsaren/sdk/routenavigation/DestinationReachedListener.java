/*
 * Callback that receives the destination coordinates when the destination is reached.
 */
package com.valsaren.sdk.routenavigation;

import com.valsaren.sdk.common.MapCoordinates;

public interface DestinationReachedListener {
    void onDestinationReached(MapCoordinates destination);
}
