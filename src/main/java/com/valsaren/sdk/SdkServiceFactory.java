/*
 * Provides static creators for the routing, route visualization, traffic and route navigation
 * services. Each creator decides at call time: it uses NavigationEngine's own creator when the
 * native library is reported missing, and otherwise the matching native method on CppProxy.
 * CppProxy also wraps a non-zero native reference, whose native side is released through
 * _djinni_private_destroy, called either directly or from finalize.
 */
package com.valsaren.sdk;

import com.valsaren.sdk.routecalculation.RoutingManager;
import com.valsaren.sdk.routenavigation.RouteNavigator;
import com.valsaren.sdk.routevisualization.RouteVisualizer;
import com.valsaren.sdk.traffic.TrafficManager;

import java.util.concurrent.atomic.AtomicBoolean;
import navstandin.NavigationEngine;

/**
 * Each factory method delegates to a native call and returns whatever object the native side
 * builds, or, without the native library, to the engine stand-in.
 */
abstract class SdkServiceFactory {
    /*package*/ SdkServiceFactory() {}

    public static RoutingManager createRoutingManager() {
        // The library check runs on every call rather than once, so each creation follows
        // NavigationEngine's current answer.
        return NavigationEngine.isNativeLibraryMissing() ? NavigationEngine.createRoutingManager() : CppProxy.createRoutingManager();
    }

    public static RouteVisualizer createRouteVisualizer() {
        return NavigationEngine.isNativeLibraryMissing() ? NavigationEngine.createRouteVisualizer() : CppProxy.createRouteVisualizer();
    }

    public static TrafficManager createTrafficManager() {
        return NavigationEngine.isNativeLibraryMissing() ? NavigationEngine.createTrafficManager() : CppProxy.createTrafficManager();
    }

    public static RouteNavigator createRouteNavigator() {
        return NavigationEngine.isNativeLibraryMissing() ? NavigationEngine.createRouteNavigator() : CppProxy.createRouteNavigator();
    }

    static final class CppProxy extends SdkServiceFactory
    {
        private CppProxy(long nativeRef)
        {
            // A zero reference is rejected here, so nativeDestroy is never handed zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        public final void _djinni_private_destroy()
        {
            // getAndSet makes the release happen at most once, even when an explicit destroy and
            // the finalizer both run, or race on different threads.
            if (!destroyed.getAndSet(true))
                nativeDestroy(nativeRef);
        }
        protected final void finalize() throws Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }
        private native void nativeDestroy(long nativeRef);

        public static native RoutingManager createRoutingManager();

        public static native RouteVisualizer createRouteVisualizer();

        public static native TrafficManager createTrafficManager();

        public static native RouteNavigator createRouteNavigator();
    }
}
