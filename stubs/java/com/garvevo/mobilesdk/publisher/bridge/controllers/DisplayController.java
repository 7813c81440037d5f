// Stand-in for the Garvevo ad network (not rebuilt): display changes asked by a creative; no ad is ever shown, so an expand changes nothing.
package com.garvevo.mobilesdk.publisher.bridge.controllers;

import com.garvevo.mobilesdk.publisher.model.internal.AdType;

public class DisplayController {

    public void expand(String url, String dimensions, AdType adType) {
    }
}
