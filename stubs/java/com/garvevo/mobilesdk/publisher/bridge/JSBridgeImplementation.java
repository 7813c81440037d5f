// Stand-in for the Garvevo ad network (not rebuilt): base of the Java side of a creative's JavaScript bridge.
package com.garvevo.mobilesdk.publisher.bridge;

import com.garvevo.mobilesdk.publisher.bridge.controllers.DisplayController;
import com.garvevo.mobilesdk.publisher.bridge.controllers.UtilityController;

public abstract class JSBridgeImplementation {

    private final UtilityController utilityController;
    private final DisplayController displayController;

    protected JSBridgeImplementation(UtilityController utilityController, DisplayController displayController) {
        this.utilityController = utilityController;
        this.displayController = displayController;
    }

    public DisplayController getDisplayController() {
        return displayController;
    }

    public abstract JSBridgeInjectionBuilderFactory getJSBridgeInjectionBuilderFactory();
}
