/*
 * Callback that receives the Direction coming next on the route whenever it changes.
 */
package com.valsaren.sdk.routenavigation;

public interface NextDirectionChangedListener {
    void onNextDirectionChanged(Direction nextDirection);
}
