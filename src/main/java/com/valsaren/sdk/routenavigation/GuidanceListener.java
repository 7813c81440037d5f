/*
 * Callback interface with a single method that takes each guidance text.
 */
package com.valsaren.sdk.routenavigation;

/**
 * Receives guidance text when the guidance output is text.
 */
public interface GuidanceListener {
    void onGuidanceTextReady(String text);
}
