// Stand-in for the Garvevo ad network (not rebuilt): builds the bridge set-up script for a creative in the given size unit.
package com.garvevo.mobilesdk.publisher.bridge;

import com.garvevo.mobilesdk.publisher.bridge.sizeunit.SizeUnitType;

public class JSBridgeInjectionBuilderFactory {

    private final SizeUnitType sizeUnitType;

    public JSBridgeInjectionBuilderFactory(SizeUnitType sizeUnitType) {
        this.sizeUnitType = sizeUnitType;
    }
}
